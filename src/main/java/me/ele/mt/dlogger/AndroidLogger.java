/*
 * Writes log events to Android's system log, choosing the Log method by the event's level, and
 * drops every event when the app is not debuggable.
 */
package me.ele.mt.dlogger;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import me.ele.foundation.Application;

public class AndroidLogger implements LogEventOutput {

    /**
     * Read once when the class loads: if FLAG_DEBUGGABLE is absent from the application flags, the
     * app counts as a release build and nothing is written.
     */
    private static boolean sReleaseApp = (Application.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;

    @Override
    public void log(LogEvent logEvent) {

        if (sReleaseApp) {
            return;
        }

        // TRACE has no Log method of its own, so it is written at info priority with a TRACE
        // prefix; INFO falls through to default after writing, and unknown levels are dropped.
        switch (logEvent.level) {
            case Logger.TRACE:
                Log.i(logEvent.tag, " TRACE : " + logEvent.msg, logEvent.throwable);
                return;
            case Logger.VERBOSE:
                Log.v(logEvent.tag, logEvent.msg, logEvent.throwable);
                return;
            case Logger.WARN:
                Log.w(logEvent.tag, logEvent.msg, logEvent.throwable);
                return;
            case Logger.ERROR:
                Log.e(logEvent.tag, logEvent.msg, logEvent.throwable);
                return;
            case Logger.DEBUG:
                Log.d(logEvent.tag, logEvent.msg, logEvent.throwable);
                return;
            case Logger.INFO:
                Log.i(logEvent.tag, logEvent.msg, logEvent.throwable);
            default:
                return;
        }
    }
}
