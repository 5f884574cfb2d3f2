/*
 * Exposes push handling to JavaScript as "Notification". The static emitter lets the
 * system-created NotificationReceiver forward broadcasts once the module exists. A notification
 * stored through SpUtils is handed out a single time by getInitialNotification and can be dropped
 * with clear.
 */
package me.ele.android.tms.driver.modules.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import me.ele.android.tms.driver.util.SpUtils;

public class PushModule extends ReactContextBaseJavaModule {

    /**
     * These fields are static so the receiver can reach them. Each new module, for example after a
     * reload, overwrites both with the newest context.
     */
    private static ReactApplicationContext reactContext;
    private static PushEventEmitter mEventEmitter;

    public PushModule(ReactApplicationContext reactContext) {
        super(reactContext);
        PushModule.reactContext = reactContext;
        mEventEmitter = new PushEventEmitter(reactContext);
    }

    @Override
    public String getName() {
        return "Notification";
    }

    @ReactMethod
    public void showLocalNotification() {
    }

    @ReactMethod
    public void clear() {
        SpUtils.setNotification(null);
    }

    @ReactMethod
    public void getInitialNotification(Promise promise) {
        try {
            // The notification is one-shot: after the promise resolves with it, the stored value
            // is cleared, so a second call resolves null.
            String notification = SpUtils.getNotification();
            if (notification != null) {
                WritableMap params = Arguments.createMap();
                params.putString("data", notification);
                promise.resolve(params);
                SpUtils.setNotification(null);
            } else {
                promise.resolve(null);
            }
        } catch (Exception e) {
            // Any exception from reading storage rejects the promise with code "100" and the
            // exception message.
            promise.reject("100", e.getMessage());
        }
    }

    @ReactMethod
    public void setApplicationIconBadgeNumber(int number) {

    }

    public static class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Before the module exists there is no JavaScript to tell; the message stays stored
            // for getInitialNotification.
            if (mEventEmitter == null) {
                return;
            }
            // Only the received and clicked actions are forwarded, and any other action is
            // ignored. Both pass the whole extras bundle to the emitter.
            if (intent.getAction().equals("me.ele.tms.push.received")) {
                mEventEmitter.sendNotificationReceived(intent.getExtras());
            } else if (intent.getAction().equals("me.ele.tms.push.clicked")) {
                mEventEmitter.sendNotificationClicked(intent.getExtras());
            }
        }
    }
}
