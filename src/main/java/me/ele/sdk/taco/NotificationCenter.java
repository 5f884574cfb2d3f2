/*
 * Prepares notification support. init is called from TacoSocket's constructor and, on Android O
 * and later, creates a high-importance channel with id "taco" when the system does not already
 * have one. On older versions it does nothing. getNotificationIconRes returns the static icon
 * resource, which starts at 0 and is not changed within this class.
 */
package me.ele.sdk.taco;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import me.ele.foundation.Application;

public class NotificationCenter {

    private static int sNotificationIconRes = 0;

    static void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) Application
                    .getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                NotificationChannel channel = notificationManager.getNotificationChannel("taco");
                if (channel == null) {
                    //  创建默认的 channel，已存在就不需要创建了
                    channel = new NotificationChannel("taco", "taco", NotificationManager.IMPORTANCE_HIGH);
                    channel.setDescription("taco");
                    notificationManager.createNotificationChannel(channel);
                }
            }
        }

    }

    public static int getNotificationIconRes() {
        return sNotificationIconRes;
    }
}
