/*
 * Fans out socket lifecycle events to a fixed set of listeners. It is itself a SocketLifeListener,
 * held as an eager singleton. Each callback posts a Runnable to the main looper, which then calls
 * the same callback on every queued listener in queue order. All events pass through the main
 * thread's single queue, so listeners see them in the order the manager was called. They arrive
 * later than that call, though, and never on the caller's thread.
 */
package me.ele.sdk.taco.socket.life;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentLinkedQueue;

public class SocketLifeManager implements SocketLifeListener {

    /**
     * Created at class load, so the constructor's two listeners are in place before any caller can
     * reach getInstant.
     */
    static SocketLifeManager sSocketLifeManager = new SocketLifeManager();

    /**
     * Concurrent queue, so iterating it on the main thread does not throw if the queue changes
     * meanwhile; only the constructor adds to it here.
     */
    private ConcurrentLinkedQueue<SocketLifeListener> socketLifeListeners
            = new ConcurrentLinkedQueue<>();

    /**
     * Bound to the main looper, so every listener callback runs on the UI thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    private SocketLifeManager() {
        socketLifeListeners.add(new LogSocketLifeListener());
        socketLifeListeners.add(new PushProcessSockLifeListener());
    }

    public static SocketLifeManager getInstant() {
        return sSocketLifeManager;
    }

    @Override
    public void onCreate() {
        uiHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        for (SocketLifeListener listener : socketLifeListeners) {
                            listener.onCreate();
                        }
                    }
                }
        );
    }

    @Override
    public void onConnecting() {
        uiHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        for (SocketLifeListener listener : socketLifeListeners) {
                            listener.onConnecting();
                        }
                    }
                }
        );
    }

    @Override
    public void onAuthSuccess() {
        uiHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        for (SocketLifeListener listener : socketLifeListeners) {
                            listener.onAuthSuccess();
                        }

                    }
                }
        );

    }

    @Override
    public void onDisconnect() {
        uiHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        for (SocketLifeListener listener : socketLifeListeners) {
                            listener.onDisconnect();
                        }
                    }
                }
        );

    }

    @Override
    public void onDestroy() {
        uiHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        for (SocketLifeListener listener : socketLifeListeners) {
                            listener.onDestroy();
                        }
                    }
                }
        );

    }
}
