/*
 * Answers whether a given package is installed. execute reads the package name from the request.
 * appInstalled asks the host activity's package manager for that package's info. The result is
 * always sent as a success carrying an isAppInstalled flag.
 */
package me.ele.needle.plugins.app;

import android.content.pm.PackageManager;

import com.google.gson.annotations.SerializedName;

import me.ele.needle.api.Needle;
import me.ele.needle.api.NeedlePlugin;

//判断APP是否安装的插件
public class PluginApp extends NeedlePlugin<PluginApp.AppParam> {

    private Needle mNeedle;

    public PluginApp(Needle needle) {
        super(needle);
        this.mNeedle = needle;
    }

    @Override
    public void execute(AppParam params) {
        if (appInstalled(params.getPackageName())) {
            Response res = new Response(true);
            succeed(res);
        } else {
            Response res = new Response(false);
            succeed(res);
        }
    }

    @Override
    public String getPluginName() {
        return "needle.app.installation";
    }

    class Response {
        public Response(boolean isAppInstalled) {
            this.isAppInstalled = isAppInstalled;
        }

        @SerializedName("isAppInstalled")
        private boolean isAppInstalled;
    }

    private synchronized boolean appInstalled(String packageName) {
        boolean appInstalled = true;
        try {
            // Any exception counts as not installed, not just a missing package. A null name or a
            // missing activity therefore gives false instead of an error.
            mNeedle.getActivity().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        } catch (Exception e) {
            appInstalled = false;
        }
        return appInstalled;
    }

    class AppParam {

        /**
         * The JSON key is "package", which maps onto packageName.
         */
        @SerializedName("package")
        private String packageName;

        public String getPackageName() {
            return packageName;
        }
    }
}
