/*
 * Turns push intent extras into JavaScript device events. Only the "data" string from the bundle
 * is copied into the event map, and it is emitted as "remoteNotificationReceived" or
 * "remoteNotificationClicked" depending on which method is called.
 */
package me.ele.android.tms.driver.modules.push;

import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class PushEventEmitter {

    private final String EVENT_REMOTE_NOTIFICATION_RECEIVED = "remoteNotificationReceived";
    private final String EVENT_REMOTE_NOTIFICATION_CLICKED = "remoteNotificationClicked";

    private ReactApplicationContext mReactContext;

    public PushEventEmitter(ReactApplicationContext reactContext) {
        this.mReactContext = reactContext;
    }

    public void sendNotificationReceived(Bundle bundle) {
        WritableMap params = Arguments.createMap();
        // Only the "data" extra is forwarded; if it is missing, the event carries a null "data".
        params.putString("data", bundle.getString("data"));
        sendEvent(EVENT_REMOTE_NOTIFICATION_RECEIVED, params);
    }

    public void sendNotificationClicked(Bundle bundle) {
        WritableMap params = Arguments.createMap();
        params.putString("data", bundle.getString("data"));
        sendEvent(EVENT_REMOTE_NOTIFICATION_CLICKED, params);
    }

    public void sendEvent(String eventName, Object params) {
        // When no JavaScript instance is active, the event is dropped rather than queued, so a
        // listener connected later never sees it.
        if (mReactContext.hasActiveCatalystInstance()) {
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }
    }
}
