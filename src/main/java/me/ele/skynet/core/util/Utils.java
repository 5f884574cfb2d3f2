/*
 * Replaces null with an empty string; other strings pass through unchanged.
 */
package me.ele.skynet.core.util;

public class Utils {

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
