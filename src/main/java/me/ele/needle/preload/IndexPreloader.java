/*
 * Warms the resource cache for a page: it borrows a pooled web view only to read its user agent
 * string, hands the view back, then has the resource loader load the page's HTML with that agent.
 */
package me.ele.needle.preload;

import me.ele.needle.NeedleManager;
import me.ele.needle.NeedleWebViewImpl;
import me.ele.needle.cache.WebResourceLoader;

public class IndexPreloader {
    public static void preload(String preLoadUrl) {
        NeedleWebViewPool pool = NeedleManager.getInstance().getWebViewPool();
        NeedleWebViewImpl webView = pool.checkOut();
        String userAgent = webView.getSettings().getUserAgentString();
        pool.checkIn(webView);
        //just put a html string into.
        WebResourceLoader.getInstance().loadHtml(userAgent, preLoadUrl);
    }
}
