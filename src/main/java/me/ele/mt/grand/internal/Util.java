/*
 * Static helper mapping a null string to the empty string.
 */
package me.ele.mt.grand.internal;

public class Util {

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

}
