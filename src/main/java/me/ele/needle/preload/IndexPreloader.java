package me.ele.needle.preload;

import me.ele.needle.NeedleManager;
import me.ele.needle.cache.WebResourceLoader;

public class IndexPreloader {
    public static void preload(String preLoadUrl) {
        String userAgent = NeedleManager.getInstance()
                .getWebViewPool()
                .checkOut()
                .getSettings()
                .getUserAgentString();
        //just put a html string into.
        WebResourceLoader.getInstance().loadHtml(userAgent, preLoadUrl);
    }
}
