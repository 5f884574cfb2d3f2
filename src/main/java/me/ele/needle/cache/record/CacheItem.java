/*
 * Names the body file by the MD5 of the URL under NeedleManager's cache path and stores the item
 * itself as the record, so cache, read and delete all go through getFile and the same URL. Mime
 * type and encoding come from the stored Content-Type header, with the cache type and UTF-8 as
 * fallbacks.
 */
package me.ele.needle.cache.record;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;

import me.ele.needle.NeedleManager;
import me.ele.needle.cache.resource.CacheType;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * One cached page resource: its body in a file of the container's cache folder, and its record
 * (URL, type, response headers, time of the last fetch) in CacheRecord.
 */
public class CacheItem {
    private static final String DEFAULT_ENCODING = "utf-8";

    private String url;
    private CacheType cacheType;
    private Map<String, String> headers;
    private long updateTime;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCacheType(CacheType cacheType) {
        this.cacheType = cacheType;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /** Writes the body to the cache folder and then the record. */
    public void cache(BufferedSource source) throws IOException {
        BufferedSink sink = Okio.buffer(Okio.sink(getFile()));
        try {
            // Both streams are closed even when copying fails, and the exception then escapes
            // before the record is written, so a failed copy leaves no record.
            sink.writeAll(source);
        } finally {
            sink.close();
            source.close();
        }
        CacheRecord.write(url, this);
    }

    /** The cached body, or null when its file is gone. */
    public InputStream read() {
        File file = getFile();
        try {
            // The caller owns the returned stream and must close it.
            return file.exists() ? new FileInputStream(file) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public String getMimeType() {
        String contentType = getContentType();
        if (contentType != null && !contentType.trim().isEmpty()) {
            // For "text/html; charset=gbk" this gives "text/html"; a missing or blank header falls
            // back to the cache type, and to null when that is unset too.
            return contentType.split(";")[0].trim();
        }
        return cacheType != null ? cacheType.getMimeType() : null;
    }

    public String getEncoding() {
        String contentType = getContentType();
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    // The same header gives "gbk"; a header without a charset part, like
                    // "text/css", gives the default.
                    return pair[1].trim();
                }
            }
        }
        return DEFAULT_ENCODING;
    }

    /** Removes the body and the record. */
    public void delete() {
        // The result of the file delete is ignored, so the record is removed even when the file
        // stays.
        getFile().delete();
        CacheRecord.remove(url);
    }

    private String getContentType() {
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // Header names match case-insensitively, and the first match in the map's order
                // wins.
                if (header.getKey() != null && header.getKey().toLowerCase(Locale.US).equals("content-type")) {
                    return header.getValue();
                }
            }
        }
        return null;
    }

    private File getFile() {
        return new File(NeedleManager.getInstance().getCachePath(), md5(url));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // %032x pads with leading zeros, so every name has 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | IOException e) {
            // Only if MD5 or UTF-8 is unavailable does the name fall back to the string's hash
            // code.
            return String.valueOf(text.hashCode());
        }
    }
}
