/*
 * OkHttp cookie jar that adds clear and clearSession operations.
 */
package me.ele.needle.cache.cookie;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {

    void clear();

    void clearSession();
}
