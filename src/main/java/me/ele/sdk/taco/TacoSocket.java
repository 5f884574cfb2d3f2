/*
 * Process-wide singleton that ties app lifecycle to the Taco socket service. init records the
 * main-process flag and the message listener, and in the main process it subscribes to app-resume
 * events. Both start methods start TacoService only for a valid config and set startSocket, which
 * gates the foreground and background switches. stop clears the flag, stops the service and
 * unregisters the screen receiver. onReceiveMessage and onReceiveError forward to the listener and
 * are dropped when none is set. init must come before start, or screen registration sees
 * mainProcess as false.
 */
package me.ele.sdk.taco;

import android.app.Application;

import me.ele.mt.dlogger.ILogger;
import me.ele.mt.taco.common.AppStateObservable;
import me.ele.mt.taco.common.L;
import me.ele.sdk.taco.commom.AppUtil;
import me.ele.sdk.taco.receiver.ScreenChange;
import me.ele.sdk.taco.service.TacoService;
import me.ele.sdk.taco.socket.TacoSocketConfig;

import payload.Payload;

public class TacoSocket {
    private static final TacoSocket INSTANCE = new TacoSocket();
    private ScreenChange screenChange;
    private boolean mainProcess = false;
    private boolean startSocket = false;
    private SocketMessageListener listener;

    private ILogger logger;

    private TacoSocket() {
        logger = L.getLogger("TacoSocket");
        // Screen on/off changes trigger a heartbeat. The receiver is registered only in the main
        // process, and only once a start has succeeded.
        screenChange = new ScreenChange(new Runnable() {
            @Override
            public void run() {
                TacoService.heartbeat();
            }
        });
        NotificationCenter.init();
    }

    public static TacoSocket getInstance() {
        return INSTANCE;
    }

    public void start(String hostPort, boolean isSSL, String appKey, String appSecret, String token, String shardingKey, String shardingVal) {
        TacoSocketConfig config = new TacoSocketConfig(appKey, appSecret, token, hostPort, isSSL, shardingKey, shardingVal);
        logger.d("start(xxx) isValid " + config.isValid());
        if (config.isValid()) {
            startService(config);
        }
    }

    public void init(boolean mainProcess, Application application, SocketMessageListener listener) {
        this.mainProcess = mainProcess;
        this.listener = listener;
        AppUtil.setContext(application.getApplicationContext());
        if (mainProcess) {
            // Resume brings the service to the foreground only while a start is in effect. The
            // matching background switch comes from onTrimMemory.
            AppStateObservable.getInstance().addObserver(new AppStateObservable.AppStateObserver() {
                @Override
                public void onAppResume() {
                    if (TacoSocket.this.startSocket) {
                        foreground();
                    }
                }
            });
        }

    }

    private void registerScreenChange() {
        if (mainProcess) {
            screenChange.register();
        }
    }

    public void start() {
        TacoSocketConfig config = TacoSocketConfig.fromCache();
        logger.d("start()");
        if (config != null && config.isValid()) {
            startService(config);
        }
    }

    public void stop() {
        logger.d("stop()");
        startSocket = false;
        TacoService.stop();
        screenChange.unregister();
    }

    public void onTrimMemory(int level) {
        // TRIM_MEMORY_UI_HIDDEN is delivered when the app's UI stops being visible, so that level
        // serves as the background signal.
        if (mainProcess && startSocket && level == Application.TRIM_MEMORY_UI_HIDDEN) {
            background();
        }
    }

    public void onReceiveMessage(final boolean notification, final String messageId, final String topic, final byte[] content, Payload.Meta meta) {
        if (listener != null) {
            listener.onMessage(messageId, notification, topic, content, meta);
        }
    }

    public void onReceiveError(final String error) {
        if (listener != null) {
            listener.onError(error);
        }
    }

    private void startService(TacoSocketConfig config) {
        // This is the only place the flag is set, and it enables foreground and background
        // switching until stop clears it.
        startSocket = true;
        TacoService.start(config);
        registerScreenChange();
    }

    /**
     * restart goes straight to the service and neither checks nor changes startSocket.
     */
    public void restart(boolean onlyIo, String extra) {
        TacoService.restart(onlyIo, extra);
    }

    private void background() {
        if (startSocket) {
            TacoService.background();
        }
    }

    private void foreground() {
        if (startSocket) {
            TacoService.foreground();
        }
    }

    public void sendOpenAck(final String messageId) {
        TacoService.sendOpenAck(messageId);
    }
}
