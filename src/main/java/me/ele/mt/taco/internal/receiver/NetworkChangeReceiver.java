/*
 * Receives connectivity-change broadcasts and forwards the current connected state to statically
 * registered listeners. onReceive does nothing until Taco reports it is set up. After that it asks
 * NetworkUtil whether the device is connected and passes that boolean to each listener.
 */
package me.ele.mt.taco.internal.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import me.ele.mt.dlogger.ILogger;
import me.ele.mt.taco.Taco;
import me.ele.mt.taco.common.L;
import me.ele.sdk.taco.commom.NetworkUtil;

/**
 * 监听网络
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Static, so it is shared by every receiver instance; guarded by synchronizing on the list
     * itself.
     */
    private static final List<ConnectionChangeListener> listeners = new ArrayList<>(4);

   ILogger iLogger = L.getLogger("NetworkChangeReceiver");

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Taco.isSetUp()) return;

        final boolean connected = NetworkUtil.isConnected(context);

        iLogger.d("net status changed connected :" + connected);
        dispatchNetworkChanged(connected);
    }

    private static void dispatchNetworkChanged(boolean connected) {
        List<ConnectionChangeListener> tempList;
        synchronized (listeners) {
            // Listeners are called on a copy outside the lock, so a listener may add or remove
            // listeners during its callback without blocking or causing a
            // ConcurrentModificationException.
            tempList = new ArrayList<>(listeners);
        }
        for (ConnectionChangeListener listener : tempList) {
            listener.onChanged(connected);
        }
    }

    public static void addNetChangeListener(ConnectionChangeListener listener) {
        synchronized (listeners) {
            NetworkChangeReceiver.listeners.add(listener);
        }
    }

    public static void removeListener(ConnectionChangeListener listener) {
        synchronized (listeners) {
            NetworkChangeReceiver.listeners.remove(listener);
        }
    }

    public static void register(Application app) {
        // The receiver is registered from code only on API level N (24) and above; on lower levels
        // this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            app.registerReceiver(new NetworkChangeReceiver(), intentFilter);
        }
    }

    public interface ConnectionChangeListener {
        void onChanged(boolean connected);
    }

}
