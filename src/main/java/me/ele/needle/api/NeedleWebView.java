/*
 * Abstraction over the web view a page host drives: loading and reloading URLs, the user agent,
 * calling JavaScript handlers, URL-loading interceptors, load listeners, cache clearing, back
 * navigation and a debug mode fed by a script URL.
 */
package me.ele.needle.api;

import me.ele.needle.api.interfaces.WebViewLoadListener;

public interface NeedleWebView {

    void enableImageLongClickSaveAction();

    String getUserAgent();

    void replaceUserAgent(String userAgent);

    void loadUrl(String url);

    void reload(String url);

    void callJavascriptHandler(String jsMethod, String data);

    void addShouldOverrideUrlLoadingInterceptor(ShouldOverrideUrlInterceptor interceptor);

    String getHost();

    void reloadPage();

    void openDebugMode(String vorlonScriptUrl);

    void setWebViewLoadListener(WebViewLoadListener loadListener);

    void clearCache();

    void goBackward();

    boolean canGoBackward();

}
