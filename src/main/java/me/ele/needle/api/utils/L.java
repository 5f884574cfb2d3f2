/*
 * Forwards debug and error lines to Android's Log under the caller's tag; never instantiated.
 */
package me.ele.needle.api.utils;

import android.util.Log;

/**
 * The container's log.
 */
public class L {
    private L() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
