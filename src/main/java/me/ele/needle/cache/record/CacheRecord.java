/*
 * Reads and writes CacheItem records in Paper, encoding each URL with URLEncoder so a given URL
 * maps to one key.
 */
package me.ele.needle.cache.record;

import java.net.URLEncoder;
import java.util.List;

import io.paperdb.Paper;

/**
 * The cached resources' records in the Paper book "Cache", keyed by their URL-encoded URL.
 */
public class CacheRecord {

    private static final String RECORD_DOMAIN = "Cache";

    public static List<String> getAllCacheKeys() {
        return Paper.book(RECORD_DOMAIN).getAllKeys();
    }

    public static CacheItem getValueByKey(String key) {
        // Takes an already encoded key, as getAllCacheKeys returns; null when nothing is stored
        // under it.
        return Paper.book(RECORD_DOMAIN).read(key, null);
    }

    public static CacheItem getValueByUrl(String url) {
        return getValueByKey(URLEncoder.encode(url));
    }

    /**
     * Package-private; CacheItem.cache and delete are the callers here.
     */
    static void write(String url, CacheItem item) {
        Paper.book(RECORD_DOMAIN).write(URLEncoder.encode(url), item);
    }

    static void remove(String url) {
        Paper.book(RECORD_DOMAIN).delete(URLEncoder.encode(url));
    }
}
