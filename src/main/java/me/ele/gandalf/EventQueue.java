/*
 * Moves tracking events from callers to the upload endpoint. addEvent sends immediate events
 * through a cached thread pool, and SaveEventTask writes all other events to GandalfDAO on a
 * background HandlerThread. startSync posts a SyncTask to that same thread, which uploads all
 * stored logs in one body and deletes them on success. Its callback updates DynamicTimer and
 * schedules the next MSG_SYNC after the timer's period, so syncs keep repeating once started.
 * Saves and syncs share one looper, so they run one at a time in posting order.
 */
package me.ele.gandalf;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import me.ele.common.Debuger;
import me.ele.foundation.EnvManager;
import me.ele.foundation.FrameworkApp;
import me.ele.gandalf.extend.devubt.DevUbtEvent;
import me.ele.gandalf.extend.universal.CommonBaseEvent;
import me.ele.okhttp.OkHttpFactory;

import okhttp3.OkHttpClient;

class EventQueue implements Handler.Callback{

    private GandalfDAO gandalfDAO;
    private OkHttpClient httpClientWithCa;
    private RequestBodyFactory<List<String>> factory;
    /**
     * Immediate uploads run on this pool so they do not wait behind database work queued on the
     * handler thread.
     */
    private Executor immediateExecutor = Executors.newCachedThreadPool();

    private HandlerThread handlerThread;
    private Handler trackerHandler;

    private DynamicTimer timer;

    EventQueue(Context context, RequestBodyFactory<List<String>> factory) {

        this.factory = factory;

        this.handlerThread = new HandlerThread("event_dispatcher", Process.THREAD_PRIORITY_BACKGROUND);
        this.handlerThread.start();
        this.trackerHandler = new Handler(this.handlerThread.getLooper(), this);

        this.gandalfDAO = new GandalfDAO(context);

        this.httpClientWithCa = OkHttpFactory.newClient(true, true);

        timer = new DynamicTimer();
    }

    /**
     * The url is ignored; every upload uses the same client.
     */
    OkHttpClient getOkHttpClient(String url) {
        return this.httpClientWithCa;
    }

    GandalfDAO getGandalfDAO() {
        return gandalfDAO;
    }

    RequestBodyFactory<List<String>> getFactory() {
        return factory;
    }

    /**
     * Delayed message that handleMessage turns into startSync.
     */
    private static final int MSG_SYNC = 100;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SYNC:

                Debuger.debug("Gandalf.EventQueue", "execute MSG_SYNC");

                startSync();
                return true;
            default:
                return false;
        }
    }

    public void post(Runnable runnable) {
        trackerHandler.post(runnable);
    }

    private void startPeriodicSync() {
        // Clearing any pending MSG_SYNC first keeps a single scheduled sync, so repeated startSync
        // calls do not stack timers.
        trackerHandler.removeMessages(MSG_SYNC);
        trackerHandler.sendEmptyMessageDelayed(MSG_SYNC, this.timer.getPeriodMillis());
    }

    public void startSync() {
        Debuger.debug("Gandalf.EventQueue", "startSync: " + System.currentTimeMillis());
        // SyncTask calls this callback on the handler thread after both success and failure, which
        // keeps the periodic schedule running.
        trackerHandler.post(new SyncTask(this, new UploadCallBack() {
            @Override
            public void onFinish(boolean success) {
                EventQueue.this.timer.onFinish(success);
                EventQueue.this.startPeriodicSync();
            }
        }));
    }

    public void addEvent(IEvent item) {

        // Other IEvent implementations throw before anything is counted.
        if (!(item instanceof Event)
                && !(item instanceof DevUbtEvent)
                && !(item instanceof CommonBaseEvent)) {
            throw new IllegalArgumentException("only Event、DevUbtEvent and subclass of CommonBaseEvent is supported");
        }

        GandalfCounter.increaseTrackerCount("trackCount");

        if (item.immediate()) {
            sendEventImmediately(item);
        } else {
            // The event is serialized on the caller's thread, so later changes to it do not reach
            // the stored copy; the testing flag is also read now.
            trackerHandler.post(new SaveEventTask(this, item.serialize(), EnvManager.isTesting()));
        }

    }

    private void sendEventImmediately(final IEvent event) {
        this.immediateExecutor.execute(new Runnable() {
            @Override
            public void run() {

                // A failed immediate upload is not written to the store, and only successful ones
                // are counted.
                boolean success = UploadLogTask.create(EventQueue.this).upload(event);

                if (success) {
                    GandalfCounter.increaseTrackerCount("trackUploadCount", 1);
                }
            }
        });
    }

    private static class SaveEventTask implements Runnable {
        private final GandalfDAO gandalfDAO;
        private String parameters;
        private boolean isTesting;
        private final EventQueue eventQueue;

        public SaveEventTask(EventQueue eventQueue, String parameters, boolean testing) {
            this.eventQueue = eventQueue;
            this.gandalfDAO = eventQueue.getGandalfDAO();
            this.parameters = parameters;
            this.isTesting = testing;
        }

        @Override
        public void run() {
            try {
                this.gandalfDAO.addLog(parameters, isTesting);
                GandalfCounter.increaseTrackerCount("writeCount");
            } catch (Exception e) {
                e.printStackTrace();
                onAddLogError(e);
            }
        }

        /**
         * Both uploads run synchronously on the handler thread, and their results are ignored.
         */
        private void onAddLogError(Exception exception) {

            // upload the log directly, then report the storage failure
            UploadLogTask.create(this.eventQueue).upload(parameters);

            Event event = Event.getExceptionParameters(FrameworkApp.TRACKER, exception.getMessage());

            UploadLogTask.create(this.eventQueue).upload(event.serialize());
        }
    }

    private static class SyncTask implements Runnable {

        private EventQueue eventQueue;
        private GandalfDAO gandalfDAO;
        private RequestBodyFactory<List<String>> factory;
        private boolean isSyncSuccess;
        private UploadCallBack callback;

        public SyncTask(EventQueue eventQueue, UploadCallBack callBack) {
            this.eventQueue = eventQueue;
            this.callback = callBack;

            this.factory = eventQueue.getFactory();
            this.gandalfDAO = eventQueue.getGandalfDAO();

            this.isSyncSuccess = true;
        }

        @Override
        public void run() {

            // A disabled remote switch counts as a failure, so DynamicTimer backs off.
            if (!RemoteControl.enable()) {
                isSyncSuccess = false;
            } else {
                try {
                    List<String> deleteIds = new ArrayList<>();

                    // deleteIds starts empty and is later passed to deleteById, so the query fills
                    // it with the ids of the returned rows.
                    List<String> logs = gandalfDAO.query(EnvManager.isTesting(), deleteIds);
                    // An empty store leaves isSyncSuccess true, so the timer returns to the
                    // configured period.
                    if (logs.size() > 0) {
                        uploadLogs(logs, deleteIds);
                    }

                } catch (Exception e) {
                    // Errors are logged and count as a failure. The callback below still runs, so
                    // the periodic schedule continues.
                    isSyncSuccess = false;
                    Debuger.debug("Gandalf.EventQueue", "", e);
                }
            }

            Debuger.debug("Gandalf.EventQueue", "success: " + isSyncSuccess);

            if (callback != null) {
                this.callback.onFinish(isSyncSuccess);
            }
        }

        /**
         * Rows are deleted only after a successful upload, so a failed batch stays stored for the
         * next sync.
         */
        private void uploadLogs(List<String> logs, List<String> deleteIds) {
            GandalfCounter.increaseTrackerCount("sendFileRequestCount");
            isSyncSuccess = UploadLogTask.create(this.eventQueue).upload(factory.createBody(logs));

            if (isSyncSuccess) {
                gandalfDAO.deleteById(deleteIds);
                GandalfCounter.increaseTrackerCount("trackUploadCount", logs.size());
                GandalfCounter.increaseTrackerCount("successCount");
            }
        }
    }
}
