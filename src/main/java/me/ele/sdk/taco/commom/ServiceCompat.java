/*
 * Starts a service through AppUtil's context and, if that call throws, schedules the same intent
 * to start the service through an alarm set for the current time.
 */
package me.ele.sdk.taco.commom;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

public class ServiceCompat {

    /**
     * Incremented after each fallback so every alarm gets its own request code, and
     * FLAG_UPDATE_CURRENT does not merge it into an earlier pending intent.
     */
    private static int REQUEST_CODE = 33;

    public static void startService(Intent intent) {
        try {
            AppUtil.getContext().startService(intent);
        } catch (Exception e) {
            // Fall back to starting the service through an immediate alarm
            startServiceIntentAlarmManager(AppUtil.getContext(), intent, REQUEST_CODE++);
            return;
        }

    }

    private static void startServiceIntentAlarmManager(Context context, Intent intent, int requestCode) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Uses set below this version and setExact from it on, since set may be deferred on newer
        // releases and the start would drift from the current time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            alarm.set(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis(), pendingIntent);
        } else {
            alarm.setExact(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis(), pendingIntent);
        }

    }
}
