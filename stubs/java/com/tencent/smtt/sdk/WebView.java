// Stand-in for Tencent X5's WebView (the X5 SDK is served by no registry). Like X5 running on the
// system core, it is a FrameLayout around the platform's android.webkit.WebView and hands each call on
// to it; the X5 clients set on it are driven by the platform's callbacks. A javascript: URL runs
// through evaluateJavascript, so that getUrl() keeps the page's address.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Setting an X5 client stores it for the getter and hands the inner view the platform client that
 * bind() builds around this frame, so callbacks receive this WebView rather than the inner one.
 * The settings wrapper is made on the first getSettings() call and reused after that.
 */
public class WebView extends FrameLayout {
    private static final String JAVASCRIPT_SCHEME = "javascript:";

    public static class HitTestResult {
        public static final int IMAGE_TYPE = android.webkit.WebView.HitTestResult.IMAGE_TYPE;

        private final android.webkit.WebView.HitTestResult result;

        HitTestResult(android.webkit.WebView.HitTestResult result) {
            this.result = result;
        }

        public int getType() {
            return result == null ? 0 : result.getType();
        }

        public String getExtra() {
            return result == null ? null : result.getExtra();
        }
    }

    private final android.webkit.WebView core;
    private WebSettings settings;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        core = new android.webkit.WebView(context);
        addView(core, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public WebSettings getSettings() {
        if (settings == null) {
            settings = new WebSettings(core.getSettings());
        }
        return settings;
    }

    public void setWebViewClient(WebViewClient client) {
        webViewClient = client;
        core.setWebViewClient(client == null ? null : client.bind(this));
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    public void setWebChromeClient(WebChromeClient client) {
        webChromeClient = client;
        core.setWebChromeClient(client == null ? null : client.bind(this));
    }

    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    public void addJavascriptInterface(Object object, String name) {
        core.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        core.removeJavascriptInterface(name);
    }

    public void loadUrl(String url) {
        if (url != null && url.startsWith(JAVASCRIPT_SCHEME)) {
            core.evaluateJavascript(url.substring(JAVASCRIPT_SCHEME.length()), null);
        } else {
            core.loadUrl(url);
        }
    }

    public void reload() {
        core.reload();
    }

    public String getUrl() {
        return core.getUrl();
    }

    public boolean canGoBack() {
        return core.canGoBack();
    }

    public void goBack() {
        core.goBack();
    }

    public void clearCache(boolean includeDiskFiles) {
        core.clearCache(includeDiskFiles);
    }

    public HitTestResult getHitTestResult() {
        return new HitTestResult(core.getHitTestResult());
    }

    public void onResume() {
        core.onResume();
    }

    public void onPause() {
        core.onPause();
    }

    public void destroy() {
        core.destroy();
    }
}
