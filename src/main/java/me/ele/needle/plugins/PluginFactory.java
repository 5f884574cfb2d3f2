/*
 * Builds the default plugin set for one Needle. Each call makes new plugin objects bound to the
 * given needle and keys them by the name each plugin reports. The result is a plain HashMap that
 * the caller owns, so more plugins can be put in, or swapped by name, afterwards.
 */
package me.ele.needle.plugins;

import java.util.HashMap;
import java.util.Map;

import me.ele.needle.api.Needle;
import me.ele.needle.api.Plugin;
import me.ele.needle.plugins.app.PluginApp;
import me.ele.needle.plugins.app.PluginEnv;
import me.ele.needle.plugins.app.PluginLocation;
import me.ele.needle.plugins.app.PluginSMS;
import me.ele.needle.plugins.app.PluginUri;
import me.ele.needle.plugins.app.WebCache;
import me.ele.needle.plugins.cache.PluginCache;
import me.ele.needle.plugins.camera.PluginCamera;
import me.ele.needle.plugins.container.PluginBottomMenu;
import me.ele.needle.plugins.container.PluginLoading;
import me.ele.needle.plugins.container.PluginMenu;
import me.ele.needle.plugins.container.PluginTitle;
import me.ele.needle.plugins.container.PluginTitleBar;
import me.ele.needle.plugins.container.PluginWindow;
import me.ele.needle.plugins.images.PluginImagePreview;
import me.ele.needle.plugins.images.PluginImageSaver;

/**
 * The default plugins of a page, by name. The map can be added to: custom plugins are put in later.
 */
public class PluginFactory {

    public Map<String, Plugin> getPlugins(Needle needle) {
        // Seventeen plugins are created per call, and none is shared between calls or needles.
        Plugin[] plugins = {
                new PerfPlugin(needle),
                new PluginApp(needle),
                new PluginEnv(needle),
                new PluginLocation(needle),
                new PluginSMS(needle),
                new PluginUri(needle),
                new WebCache(needle),
                new PluginCache(needle),
                new PluginCamera(needle),
                new PluginBottomMenu(needle),
                new PluginLoading(needle),
                new PluginMenu(needle),
                new PluginTitle(needle),
                new PluginTitleBar(needle),
                new PluginWindow(needle),
                new PluginImagePreview(needle),
                new PluginImageSaver(needle)
        };
        Map<String, Plugin> map = new HashMap<>();
        for (Plugin plugin : plugins) {
            // Keys come from getPluginName; if two plugins report the same name, the later one in
            // the array replaces the earlier.
            map.put(plugin.getPluginName(), plugin);
        }
        return map;
    }
}
