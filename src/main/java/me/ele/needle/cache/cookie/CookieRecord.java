/*
 * Static helpers that keep cookie strings in the Paper key-value book named "Cookie".
 */
package me.ele.needle.cache.cookie;

import io.paperdb.Paper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class CookieRecord {

    private static final String RECORD_DOMAIN = "Cookie";

    public static List<String> getAllCacheKeys() {
        return Paper.book(RECORD_DOMAIN).getAllKeys();
    }

    public static String getValue(String key) {
        return Paper.book(RECORD_DOMAIN).read(key, null);
    }

    /**
     * Keys are URL-encoded before writing, e.g. "a b" is stored as "a+b"; remove encodes the same
     * way, but getValue does not, so it expects a key as stored, such as one from getAllCacheKeys.
     */
    public static void write(String key, String value) {
        Paper.book(RECORD_DOMAIN).write(URLEncoder.encode(key), value);
    }

    /**
     * Values follow the key order the book returns; a key with no stored value adds null.
     */
    public static List<String> getAll() {
        List<String> cookieList = new ArrayList<>();
        List<String> keys = getAllCacheKeys();
        for (String key : keys) {
            String value = getValue(key);
            cookieList.add(value);
        }
        return cookieList;
    }

    public static void remove(String key) {
        Paper.book(RECORD_DOMAIN).delete(URLEncoder.encode(key));
    }

    /**
     * Keys from the book are already in stored form, so they are deleted without encoding.
     */
    public static void clear() {
        List<String> keys = getAllCacheKeys();
        for (String key : keys) {
            Paper.book(RECORD_DOMAIN).delete(key);
        }
    }
}
