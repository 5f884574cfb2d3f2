/*
 * Reports a page load's start, progress, finish, and failure with its error code and URL.
 */
package me.ele.needle.api.interfaces;

public interface WebViewLoadListener {
    void onLoadStart(String url);

    void onLoadChanged(int progress);

    void onLoaded(String url);

    void onLoadError(int errorCode, String description, String failingUrl);
}
