/*
 * Stands in for NotificationManager.notify, as its TargetClass and Proxy annotations mark. On
 * Android O and later, a notification without a channel id gets the channel id taco before it is
 * posted, set through reflection on the private mChannelId field.
 */
package me.ele.sdk.taco.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class NotificationFix {
    @TargetClass("android.app.NotificationManager")
    @Proxy("notify")
    static void notify(NotificationManager manager, int id, Notification notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (TextUtils.isEmpty(notification.getChannelId())) {
                try {
                    Field field = Notification.class.getDeclaredField("mChannelId");
                    field.setAccessible(true);
                    field.set(notification,"taco");
                } catch (NoSuchFieldException e) {
                    // If the field is missing or inaccessible, the error is only logged, and the
                    // notification is still posted unchanged.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        manager.notify(id, notification);
    }

}
