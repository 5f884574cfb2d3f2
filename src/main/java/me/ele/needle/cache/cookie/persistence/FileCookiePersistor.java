/*
 * Turns cookies into keyed text records in CookieRecord and back: saveAll and removeAll address
 * records by createCookieKey, and loadAll decodes every stored value.
 */
package me.ele.needle.cache.cookie.persistence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.ele.needle.cache.cookie.CookieRecord;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps cookies in CookieRecord, one per identity (scheme, domain, path and name), each as its
 * Set-Cookie text.
 */
public class FileCookiePersistor implements CookiePersistor {

    @Override
    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (String value : CookieRecord.getAll()) {
            Cookie cookie = decode(value);
            // Records that do not decode are skipped, not deleted, so they stay in CookieRecord.
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    @Override
    public void saveAll(Collection<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            CookieRecord.write(createCookieKey(cookie), encode(cookie));
        }
    }

    @Override
    public void removeAll(Collection<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            CookieRecord.remove(createCookieKey(cookie));
        }
    }

    @Override
    public void clear() {
        CookieRecord.clear();
    }

    private static String createCookieKey(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    /** The cookie's origin, a tab, then its Set-Cookie text. */
    private static String encode(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "\t" + cookie;
    }

    private static Cookie decode(String value) {
        // Null comes back when the value is null, has no tab, or its origin is no valid URL;
        // Cookie.parse also returns null for text it rejects.
        int tab = value == null ? -1 : value.indexOf('\t');
        HttpUrl url = tab < 0 ? null : HttpUrl.parse(value.substring(0, tab));
        return url == null ? null : Cookie.parse(url, value.substring(tab + 1));
    }
}
