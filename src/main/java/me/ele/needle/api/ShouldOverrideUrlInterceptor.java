package me.ele.needle.api;

/**
 * Asked first about every navigation; true means the URL is handled and the web view does not load it.
 */
public interface ShouldOverrideUrlInterceptor {
    boolean shouldOverrideUrl(String url);
}
