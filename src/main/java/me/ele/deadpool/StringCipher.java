/*
 * Wraps XorCodec's encode and decode, always passing the same fixed key held in KEY.
 */
package me.ele.deadpool;

import me.ele.xorcodec.XorCodec;

public final class StringCipher {
    private static final String KEY = "&sAeE=+@1KSME";

    public static String encode(String s) {
        return XorCodec.encode(s, KEY);
    }

    public static String decode(String s) {
        return XorCodec.decode(s, KEY);
    }
}
