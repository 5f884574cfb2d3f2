/*
 * Builds APM protobuf messages. logToData wraps a log in an ApmData envelope carrying the protocol
 * version and shared App and DeviceInfo records. Those two records are built on first use and
 * cached in static fields, so every later message reuses the same values. newApmLogBuiler starts a
 * log builder stamped with the current time and network type, for callers to finish and pass to
 * logToData.
 */
package me.ele.skynet.core;

import me.ele.common.BaseValueProvider;
import me.ele.foundation.Application;
import me.ele.foundation.Device;
import me.ele.mt.apm.model.ApmDataOuterClass;
import me.ele.mt.apm.model.ApmLogOuterClass;
import me.ele.mt.apm.model.AppOuterClass;
import me.ele.mt.apm.model.DeviceInfoOuterClass;
import me.ele.skynet.core.protocol.ProtocolVersion;
import me.ele.skynet.core.util.Utils;

public class ApmDataGenerator {
    /**
     * Must be set before the first commonApp call, since the cached App record copies it once;
     * Skynet.setUp sets it before posting any work.
     */
    public static long launchTime;

    private static AppOuterClass.App app;
    private static DeviceInfoOuterClass.DeviceInfo deviceInfo;

    public static ApmDataOuterClass.ApmData logToData(ApmLogOuterClass.ApmLog apmLog) {
        return ApmDataOuterClass.ApmData.newBuilder()
                .setVersion(ProtocolVersion.V_1_0.getName())
                .setApp(commonApp())
                .setDeviceInfo(commonDeviceInfo())
                .setApmLog(apmLog)
                .build();
    }

    static AppOuterClass.App commonApp() {
        // Built on first call and kept, so later changes to version, channel or launchTime are not
        // reflected; the version code is stored as text, e.g. 42 becomes "42".
        if (app == null) {
            app = AppOuterClass.App.newBuilder()
                    .setAppId(Application.getPackageName())
                    .setAppVer(Utils.nullToEmpty(Application.getVersionName()))
                    .setAppBuildNo(String.valueOf(Application.getVersionCode()))
                    .setSessionId(BaseValueProvider.startId())
                    .setChannel(Utils.nullToEmpty(BaseValueProvider.channel()))
                    .setLaunchTime(launchTime)
                    .build();
        }

        return app;
    }

    static DeviceInfoOuterClass.DeviceInfo commonDeviceInfo() {
        // Cached like the App record, so device values such as the network operator are read only
        // once.
        if (deviceInfo == null) {
            deviceInfo = DeviceInfoOuterClass.DeviceInfo.newBuilder()
                    .setPlatform(DeviceInfoOuterClass.DeviceInfo.Platform.ANDROID)
                    .setNetoper(Utils.nullToEmpty(Device.getNetworkOperator()))
                    .setBrand(Device.getBrand())
                    .setOsVer(Device.getOSVersion())
                    .setResolution(Device.getResolution())
                    .setRooted(Device.rooted())
                    .setDeviceId(Device.getAppUUID())
                    .setModel(Device.getModel())
                    .setKernalVersion(Device.getKernelVersion())
                    .build();
        }

        return deviceInfo;
    }

    public static ApmLogOuterClass.ApmLog.Builder newApmLogBuiler() {
        // Each new builder gets the current time, the current network type and id 0.
        return ApmLogOuterClass.ApmLog.newBuilder()
                .setGenerateTime(System.currentTimeMillis())
                .setNetworkType(currentNetType())
                .setId(0);
    }

    private static ApmLogOuterClass.ApmLog.NetworkType currentNetType() {
        // Matching is case-insensitive because the string is upper-cased first; e.g. "wifi" gives
        // WIFI, while any other string, such as "5G", falls to UNKNOW.
        switch (Device.getNetworkTypeAsString().toUpperCase()) {
            case "2G":
                return ApmLogOuterClass.ApmLog.NetworkType.NT2G;
            case "3G":
                return ApmLogOuterClass.ApmLog.NetworkType.NT3G;
            case "4G":
                return ApmLogOuterClass.ApmLog.NetworkType.NT4G;
            case "WIFI":
                return ApmLogOuterClass.ApmLog.NetworkType.WIFI;
            default:
                return ApmLogOuterClass.ApmLog.NetworkType.UNKNOW;
        }
    }


}
