/*
 * Stand-in for the Getui push SDK (outside code no registry serves): only the members the app calls.
 * The SDK's own background service; here it does nothing.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
