package me.ele.needle.utils;

import com.tencent.smtt.sdk.WebView;

public class SecurityUtil {
    private SecurityUtil() {
    }

    /**
     * Takes away the JavaScript interfaces that web view cores add on their own, through which a page
     * could reach Java objects.
     */
    public static void protect(WebView webView) {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }
}
