/*
 * Routes a URL sent by the page. When external is true, the URL goes to the system through a view
 * intent. Otherwise the Needle opens it in a new page instance and passes the refresh flag along.
 * No response is sent back in either case.
 */
package me.ele.needle.plugins.app;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import me.ele.needle.api.Needle;
import me.ele.needle.api.NeedlePlugin;

//路由插件，外部链接交由系统打开，否则新建页面实例
public class PluginUri extends NeedlePlugin<PluginUri.UriParam> {

    private Needle mNeedle;

    public PluginUri(Needle needle) {
        super(needle);
        this.mNeedle = needle;
    }

    @Override
    public void execute(UriParam params) {
        // external is a primitive boolean, so a missing key reads as false and the URL opens
        // inside the app.
        if (params.isExternal()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.getUrl()));
            mNeedle.getActivity().startActivity(intent);
        } else {
            mNeedle.createNewInstance(params.getUrl(), params.isRefresh());
        }
    }

    @Override
    public String getPluginName() {
        return "needle.app.uri";
    }

    class UriParam {
        @SerializedName("url")
        private String url;

        @SerializedName("external")
        private boolean external;

        @SerializedName("refresh")
        private boolean refresh = false;

        public String getUrl() {
            return url;
        }

        public boolean isExternal() {
            return external;
        }

        public boolean isRefresh() {
            return refresh;
        }
    }
}
