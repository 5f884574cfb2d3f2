/*
 * Carries the environment fields that Gson writes out as JSON for the page. The class only has
 * setters, since it is filled on the Java side and read only through serialization.
 */
package me.ele.needle.plugins.app;

import com.google.gson.annotations.SerializedName;

/**
 * What needle.app.env tells the page about the app, the device and the container.
 */
public class EnvResponse {
    @SerializedName("appId")
    private String appId;
    @SerializedName("appVersion")
    private String appVersion;
    /**
     * A primitive int, so it is written as 0 when never set; unset String fields stay null, and
     * Gson by default leaves them out.
     */
    @SerializedName("buildNumber")
    private int buildNumber;
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("platform")
    private String platform;
    @SerializedName("resolution")
    private String resolution;
    @SerializedName("systemVersion")
    private String systemVersion;
    @SerializedName("networkType")
    private String networkType;
    @SerializedName("userAgent")
    private String userAgent;
    @SerializedName("sdkVersion")
    private String sdkVersion;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBuildNumber(int buildNumber) {
        this.buildNumber = buildNumber;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
