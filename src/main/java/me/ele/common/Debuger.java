/*
 * Writes debug log lines, gated by the state flag and the testing environment, with a stack-trace
 * text from getStackTraceString appended.
 */
package me.ele.common;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

import me.ele.foundation.EnvManager;
import me.ele.util.IOUtils;

public class Debuger {

    // 1: on; 0: on only in testing; other values: off
    private static int state;

    public static void debug(String tag, String message) {
        debug(tag, message, null);
    }

    public static void debug(String tag, String message, Throwable throwable) {
        // With state left at its default of 0, logging happens only while EnvManager reports
        // testing.
        if (state == 1 || (state == 0 && EnvManager.isTesting())) {
            Log.d(tag, message + "\n" + getStackTraceString(throwable));
        }
    }

    public static String getStackTraceString(Throwable throwable) {
        if (throwable == null) {
            return "";
        } else {
            // Walks the cause chain; if any cause is an UnknownHostException, only that
            // exception's toString is returned instead of the full trace.
            for (Throwable t = throwable; t != null; t = t.getCause()) {
                if (t instanceof UnknownHostException) {
                    return t.toString();
                }
            }
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            pw.flush();
            IOUtils.closeQuietly(pw);
            return sw.toString();
        }
    }
}
