/*
 * Collects app and device facts into one EnvResponse and returns it as a success. Package, version
 * name and version code come from Application. Device ID, resolution, OS version and network type
 * come from Device. The user agent comes from the Needle's WebView, and the request parameter is
 * ignored.
 */
package me.ele.needle.plugins.app;

import me.ele.foundation.Application;
import me.ele.foundation.Device;
import me.ele.needle.api.Needle;
import me.ele.needle.api.NeedlePlugin;

//获取应用及设备环境信息的插件
public class PluginEnv extends NeedlePlugin<Object> {

    private Needle mNeedle;

    public PluginEnv(Needle needle) {
        super(needle);
        this.mNeedle = needle;
    }

    @Override
    public void execute(Object parms) {
        EnvResponse response = new EnvResponse();
        response.setAppId(Application.getPackageName());
        response.setAppVersion(Application.getVersionName());
        response.setBuildNumber(Application.getVersionCode());
        response.setDeviceId(Device.getAppUUID());
        response.setPlatform("Android");
        response.setResolution(Device.getResolution());
        response.setSystemVersion(Device.getOSVersion());
        response.setNetworkType(Device.getNetworkTypeAsString());
        response.setUserAgent(mNeedle.getWebView().getUserAgent());
        // The platform and the SDK version are fixed strings, not values read at run time.
        response.setSdkVersion("0.6.2");
        succeed(response);
    }

    @Override
    public String getPluginName() {
        return "needle.app.env";
    }
}
