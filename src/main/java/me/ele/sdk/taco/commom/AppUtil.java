/*
 * Holds one process-wide Context; getContext returns the one passed to setContext, or the
 * foundation application context if none was set.
 */
package me.ele.sdk.taco.commom;

import android.content.Context;

import me.ele.foundation.Application;

public class AppUtil {

    private static Context context;

    public static void setContext(Context context) {
        AppUtil.context = context;
    }

    public static Context getContext() {
        if (context != null) {
            return context;
        }
        return Application.getApplicationContext();
    }
}
