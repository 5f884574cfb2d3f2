/*
 * Forwards debug and error messages, optionally with a throwable, to the logger L provides for
 * each tag.
 */
package me.ele.mt.taco.common;

public class TacoLog {
    public static void d(String tag, String log) {
        L.getLogger(tag).d(log);
    }

    public static void e(String tag, String log) {
        L.getLogger(tag).e(log);
    }

    public static void d(String tag, String log, Throwable throwable) {
        L.getLogger(tag).d(log, throwable);
    }

}
