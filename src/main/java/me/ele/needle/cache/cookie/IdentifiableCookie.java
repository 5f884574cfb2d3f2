/*
 * Wraps an OkHttp cookie so equality and hashing use only its identity: name, domain, path, secure
 * flag and host-only flag, not its value or expiry. Two cookies that differ only in value are
 * therefore equal and count as one entry in a hash set.
 */
package me.ele.needle.cache.cookie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

class IdentifiableCookie {
    private Cookie cookie;

    /**
     * Wraps each cookie in iteration order into a list presized to the collection's size.
     */
    static List<IdentifiableCookie> decorateAll(Collection<Cookie> cookies) {
        List<IdentifiableCookie> identifiableCookies = new ArrayList<>(cookies.size());

        for (Cookie cookie : cookies) {
            identifiableCookies.add(new IdentifiableCookie(cookie));
        }

        return identifiableCookies;
    }

    IdentifiableCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    Cookie getCookie() {
        return this.cookie;
    }

    @Override
    public boolean equals(Object other) {
        // Also false for null, since instanceof fails on null.
        if (!(other instanceof IdentifiableCookie)) {
            return false;
        } else {
            IdentifiableCookie that = (IdentifiableCookie) other;
            return that.cookie.name().equals(this.cookie.name()) && that.cookie.domain().equals(this.cookie.domain()) && that.cookie.path().equals(this.cookie.path()) && that.cookie.secure() == this.cookie.secure() && that.cookie.hostOnly() == this.cookie.hostOnly();
        }
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so equal wrappers hash alike; each step multiplies
        // by 31 from a seed of 17, and booleans map true to 0 and false to 1.
        int hash = 17;
        hash = 31 * hash + this.cookie.name().hashCode();
        hash = 31 * hash + this.cookie.domain().hashCode();
        hash = 31 * hash + this.cookie.path().hashCode();
        hash = 31 * hash + (this.cookie.secure() ? 0 : 1);
        hash = 31 * hash + (this.cookie.hostOnly() ? 0 : 1);
        return hash;
    }
}
