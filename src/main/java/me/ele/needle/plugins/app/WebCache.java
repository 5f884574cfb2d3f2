/*
 * Clears the Needle WebView's cache when the page calls it, then replies with an empty success.
 * The request parameter is ignored.
 */
package me.ele.needle.plugins.app;

import me.ele.needle.api.Needle;
import me.ele.needle.api.NeedlePlugin;

//清理WebView缓存插件
public class WebCache extends NeedlePlugin<Object> {

    private Needle mNeedle;

    public WebCache(Needle needle) {
        super(needle);
        this.mNeedle = needle;
    }

    @Override
    public void execute(Object params) {
        mNeedle.getWebView().clearCache();
        succeed(null);
    }

    @Override
    public String getPluginName() {
        return "needle.app.web.cache.clear";
    }
}
