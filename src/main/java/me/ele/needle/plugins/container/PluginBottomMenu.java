/*
 * Shows a native bottom menu built from the items a web page sends, and reports each tap back to
 * the page. The menus list goes to the Needle host together with a listener that fires once per
 * tap, not when execute returns.
 */
package me.ele.needle.plugins.container;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.needle.api.MenuItem;
import me.ele.needle.api.Needle;
import me.ele.needle.api.NeedlePlugin;
import me.ele.needle.api.OnBottomMenuClickListener;

public class PluginBottomMenu extends NeedlePlugin<PluginBottomMenu.Param> {

    private Needle mNeedle;

    public PluginBottomMenu(Needle needle) {
        super(needle);
        this.mNeedle = needle;
    }

    @Override
    public void execute(Param param) {
        mNeedle.showBottomMenu(param.getMenus(), new OnBottomMenuClickListener() {
            @Override
            public void onClick(MenuItem item) {
                // The tapped MenuItem is serialized with a fresh Gson instance and sent as JSON to
                // the handler named after this plugin with ".onclick" appended.
                mNeedle.getWebView().callJavascriptHandler("needle.container.bottomMenu.onclick", new Gson().toJson(item));

            }
        });
    }

    @Override
    public String getPluginName() {
        return "needle.container.bottomMenu";
    }

    class Param {
        @SerializedName("menus")
        private List<MenuItem> menus;

        public List<MenuItem> getMenus() {
            return menus;
        }
    }

}
