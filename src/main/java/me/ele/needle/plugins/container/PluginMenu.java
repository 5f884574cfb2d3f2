/*
 * Puts a menu icon into the host container and reports taps to the page. The icon string goes to
 * setMenuIcon with a listener, and each tap calls the JavaScript handler
 * "needle.container.menu.onclick" with an empty string as its data, so the page learns only that
 * the menu was tapped.
 */
package me.ele.needle.plugins.container;

import com.google.gson.annotations.SerializedName;

import me.ele.needle.api.Needle;
import me.ele.needle.api.NeedlePlugin;
import me.ele.needle.api.OnMenuClickListener;

public class PluginMenu extends NeedlePlugin<PluginMenu.Param> {

    private Needle mNeedle;

    public PluginMenu(Needle needle) {
        super(needle);
        this.mNeedle = needle;
    }

    @Override
    public void execute(final Param param) {
        mNeedle.setMenuIcon(param.getIcon(), new OnMenuClickListener() {
            @Override
            public void OnClick() {
                mNeedle.getWebView().callJavascriptHandler("needle.container.menu.onclick", "");
            }
        });
    }

    @Override
    public String getPluginName() {
        return "needle.container.menu";
    }


    class Param {
        @SerializedName("icon")
        private String icon;

        public String getIcon() {
            return icon;
        }
    }
}
