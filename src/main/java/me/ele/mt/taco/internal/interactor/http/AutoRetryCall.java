/*
 * Wraps a Call from the given factory and keeps re-enqueuing a fresh delegate until isSuccessful
 * accepts a response or cancel() is called. All state lives in the bit flag, which changes only
 * inside the synchronized syncMoveState, and each transition's work runs under the same lock. A
 * failure while connected schedules a delayed retry on the shared background handler. A failure
 * while offline parks the call until the network listener reports a connection. enqueue may be
 * called once; execute is unsupported.
 */
package me.ele.mt.taco.internal.interactor.http;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import java.io.IOException;

import me.ele.mt.taco.internal.receiver.NetworkChangeReceiver;
import me.ele.sdk.taco.commom.NetworkUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class AutoRetryCall implements Call {
    /**
     * One handler thread, shared by every instance, runs all delayed retries.
     */
    private static final Handler handler;

    static {
        final HandlerThread thread = new HandlerThread("AutoRetryCallThread", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.sendEmptyMessage(0);
    }

    private final Factory factory;
    private final Request request;
    private final Context context;

    /**
     * State bits: 1 created, 2 enqueued, 16 request in flight, 8 retry timer pending, 24 timer
     * fired and request in flight, 4 waiting for network, 32 succeeded, 64 canceled.
     */
    private int flag = 0;
    private Call delegate;
    private Callback callback;

    protected boolean unusual = false;
    /**
     * Upper bound in ms for the randomized retry delay.
     */
    private long lastTime = 30 * 1000;

    public AutoRetryCall(Call.Factory factory, Request request, Context context) {
        this.flag = 1;
        this.factory = factory;
        this.request = request;
        this.context = context;
        // Built eagerly; run() replaces it once it has been executed or canceled, because an
        // OkHttp call can be enqueued only once.
        this.delegate = factory.newCall(request);
        // Stays registered until terminate() runs on success or cancel.
        NetworkChangeReceiver.addNetChangeListener(listener);
    }

    @Override
    public Request request() {
        return request;
    }

    @Override
    public Response execute() throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void enqueue(final Callback callback) {
        // Only the first call finds bit 1 set; any later call throws.
        final boolean moved = syncMoveState(1, 2, new Runnable<RuntimeException>() {
            @Override
            public void run(int previous) {
                AutoRetryCall.this.callback = callback;
                AutoRetryCall.this.start();
            }
        });

        if (!moved) {
            throw new IllegalStateException("already executed");
        }
    }

    /**
     * A move happens when flag shares any bit with from, so a mask such as ~64 means "any state
     * but canceled". The runnable gets the old state and runs while holding this object's lock, so
     * no other transition can interleave with it.
     */
    private synchronized <T extends Throwable> boolean syncMoveState(int from, int to, Runnable<T> runnable) throws T {
        if ((flag & from) != 0) {
            final int previous = flag;
            flag = to;
            runnable.run(previous);
            return true;
        }
        return false;
    }

    private void start() {
        syncMoveState(2, 16, new Runnable<RuntimeException>() {
            @Override
            public void run(int previous) {
                AutoRetryCall.this.run();
            }
        });
    }

    /**
     * Only a state containing bit 16 (16 or 24) can move on. A call that was paused, canceled or
     * already succeeded ignores a late failure.
     */
    private void retry() {
        final int next;
        final Runnable<RuntimeException> runnable;
        if (NetworkUtil.isConnected(context)) {
            //进入重试计划
            next = 8;
            runnable = new Runnable<RuntimeException>() {
                @Override
                public void run(int previous) {
                    // Delay factor is 1 - r*0.9 with r in [0,1), so the delay falls in (3000,
                    // 30000] ms; r = 0.5 gives 0.55 * 30000 = 16500 ms.
                    handler.postDelayed(AutoRetryCall.this.runnable, (long) ((1 - Math.random() * 0.9) * lastTime));
                }
            };
        } else {
            //网络不佳，等待网络恢复
            next = 4;
            runnable = new Runnable<RuntimeException>() {
                @Override
                public void run(int previous) {
                    // Coming from 24, clear any timer that may still be queued.
                    if ((previous & 8) != 0) {
                        handler.removeCallbacks(AutoRetryCall.this.runnable);
                    }
                }
            };
        }

        syncMoveState(16, next, runnable);
    }

    private void run() {
        // The lock on request keeps delegate replacement from overlapping a delegate.cancel() in
        // the listener or in cancel().
        synchronized (request) {
            if (delegate.isExecuted() || delegate.isCanceled()) {
                delegate = factory.newCall(request);
            }

            delegate.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    retry();
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    if (isSuccessful(call, response)) {
                        // Any state without 32 or 64 accepts success, including 4 (waiting for
                        // network). The caller's onResponse then runs under this object's lock.
                        final boolean moved = syncMoveState(~(32 | 64), 32, new Runnable<IOException>() {
                            @Override
                            public void run(int previous) throws IOException {
                                terminate();
                                callback.onResponse(AutoRetryCall.this, response);
                            }
                        }); //成功
                        if (!moved) {
                            // The call was already finished or canceled, so nobody else will read
                            // this body.
                            response.close();
                        }
                    } else {
                        //失败
                        response.close();
                        retry();
                    }
                }
            });
        }
    }

    /**
     * Timer task: it moves 8 to 24 and re-runs. If the state has meanwhile become 4, 32 or 64, it
     * does nothing.
     */
    private final java.lang.Runnable runnable = new java.lang.Runnable() {
        @Override
        public void run() {
            //时间到了
            syncMoveState(8, 24, new Runnable<RuntimeException>() {
                @Override
                public void run(int previous) throws RuntimeException {
                    AutoRetryCall.this.run();
                }
            });
        }
    };

    private final NetworkChangeReceiver.ConnectionChangeListener listener = new NetworkChangeReceiver.ConnectionChangeListener() {
        @Override
        public void onChanged(boolean connected) {
            if (connected) {
                //立即重试
                syncMoveState(4, 16, new Runnable<RuntimeException>() {
                    @Override
                    public void run(int previous) {
                        AutoRetryCall.this.run();
                    }
                });
            } else {
                //暂停重试
                syncMoveState(16, 4, new Runnable<RuntimeException>() {
                    @Override
                    public void run(int previous) throws RuntimeException {
                        if ((previous & 8) != 0) {
                            handler.removeCallbacks(AutoRetryCall.this.runnable);
                        }

                        try {
                            synchronized (request) {
                                delegate.cancel();
                            }
                        } catch (RuntimeException ignore) {
                        }
                    }
                });
            }
        }
    };

    private void terminate() {
        handler.removeCallbacks(runnable);
        //注销监听
        NetworkChangeReceiver.removeListener(listener);
    }

    @Override
    public void cancel() {
        // If the previous state was 32, terminate() already ran, so teardown is skipped.
        syncMoveState(~64, 64, new Runnable<RuntimeException>() {
            @Override
            public void run(int previous) throws RuntimeException {
                if ((previous & 32) == 0) {
                    terminate();

                    try {
                        synchronized (request) {
                            delegate.cancel();
                        }
                    } catch (RuntimeException ignore) {
                    }
                }
            }
        });
    }

    @Override
    public boolean isExecuted() {
        // Any state after the first enqueue counts as executed.
        return this.flag >= 2;
    }

    @Override
    public boolean isCanceled() {
        return this.flag == 64;
    }

    /**
     * @return If true stop retrying, otherwise retry
     */
    public abstract boolean isSuccessful(Call call, Response response);

    /**
     * The type parameter lets a transition body throw a checked exception, as onResponse does with
     * IOException.
     */
    static abstract class Runnable<T extends Throwable> {
        public abstract void run(int previous) throws T;
    }
}
