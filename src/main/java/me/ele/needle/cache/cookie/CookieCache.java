/*
 * Iterable collection of OkHttp cookies with bulk add and clear.
 */
package me.ele.needle.cache.cookie;

import java.util.Collection;

import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie> {
    void addAll(Collection<Cookie> cookies);

    void clear();
}
