/*
 * Forwards a received push message string to the app's own broadcast receiver. The message travels
 * in a bundle under the "data" extra. The intent names an exact component, so the broadcast is
 * delivered only to that receiver class.
 */
package me.ele.android.tms.driver.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushMessageHandler {

    public static void handle( Context context, String message) {
        notifyNotificationReceived(message, context);

    }

    private static void notifyNotificationReceived(String message, Context context) {
        Intent intent = new Intent();
        intent.setAction("me.ele.tms.push.received");
        intent.setComponent(new ComponentName("me.ele.android.tms.driver", "me.ele.android.tms.driver.modules.push.PushModule$NotificationReceiver"));
        Bundle bundle = new Bundle();
        bundle.putString("data", message);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);

    }

}
