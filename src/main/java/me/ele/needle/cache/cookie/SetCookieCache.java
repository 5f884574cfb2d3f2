/*
 * Stores cookies wrapped as IdentifiableCookie in a HashSet and hands them out as plain cookies
 * through an iterator whose remove reaches the set, which PersistentCookieJar uses to drop expired
 * ones.
 */
package me.ele.needle.cache.cookie;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import okhttp3.Cookie;

/**
 * Cookies in memory, one per identity: adding a cookie replaces the one with the same name, domain,
 * path, secure and hostOnly.
 */
public class SetCookieCache implements CookieCache {

    private final Set<IdentifiableCookie> cookies = new HashSet<>();

    @Override
    public void addAll(Collection<Cookie> newCookies) {
        for (IdentifiableCookie cookie : IdentifiableCookie.decorateAll(newCookies)) {
            // HashSet.add keeps an existing equal element, so the old one is removed first;
            // otherwise a refreshed value or expiry would be lost.
            cookies.remove(cookie);
            cookies.add(cookie);
        }
    }

    @Override
    public void clear() {
        cookies.clear();
    }

    @Override
    public Iterator<Cookie> iterator() {
        final Iterator<IdentifiableCookie> iterator = cookies.iterator();
        return new Iterator<Cookie>() {
            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public Cookie next() {
                // Unwraps each element back to the okhttp cookie.
                return iterator.next().getCookie();
            }

            @Override
            public void remove() {
                iterator.remove();
            }
        };
    }
}
