/*
 * Collects device facts for reporting. Static getters read Build, system properties, display
 * metrics and connectivity, and find a Context through Application.getApplicationContext, so
 * callers pass none. getAppUUID keeps a lazily made id in a static field and in the shared
 * preferences, and getFoundationDeviceId falls back to it. getDeviceInfo puts several getters
 * together into a new map. Without an application, getters that need a Context give empty, null,
 * NONE or the stored id instead.
 */
package me.ele.foundation;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.ele.util.SharedPreferencesUtils;

/**
 * What the app reports about the device it runs on.
 */
public class Device {

    /**
     * Cached once loaded or made; guarded by the class lock through the synchronized getter.
     */
    private static String appUUID;

    /**
     * A random id made on first use and kept in the shared preferences, so it lasts as long as the installation.
     */
    public static synchronized String getAppUUID() {
        // The synchronized method keeps two first callers from making two different ids.
        if (appUUID == null) {
            SharedPreferences sharedPreferences = SharedPreferencesUtils.getSharedPreferences();
            // Without preferences an id is still made but not saved, so each new process gets a
            // new one.
            String stored = sharedPreferences == null ? null : sharedPreferences.getString("app_uuid", null);
            appUUID = stored != null ? stored : UUID.randomUUID().toString();
            if (stored == null && sharedPreferences != null) {
                // apply writes in the background; the field already holds the value, so later
                // calls in this process don't wait for the write.
                sharedPreferences.edit().putString("app_uuid", appUUID).apply();
            }
        }
        return appUUID;
    }

    public static String getFoundationDeviceId() {
        Context context = Application.getApplicationContext();
        // ANDROID_ID is read at each call. The app UUID stands in only when there is no context or
        // the id is null.
        String androidId = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId != null ? androidId : getAppUUID();
    }

    public static String getPlatform() {
        return "android";
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getKernelVersion() {
        // The kernel release string as the JVM reports it.
        return System.getProperty("os.version");
    }

    /**
     * Width*height in pixels, for example "1080*1920"; empty while there is no application.
     */
    public static String getResolution() {
        Context context = Application.getApplicationContext();
        if (context == null) {
            return "";
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixel size from the current display metrics, for example 1080*1920; on a rotated screen
        // the two numbers swap.
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static String getNetworkOperator() {
        Context context = Application.getApplicationContext();
        TelephonyManager telephonyManager = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The registered operator's name; null when there is no context or telephony service.
        return telephonyManager == null ? null : telephonyManager.getNetworkOperatorName();
    }

    /**
     * "WIFI", "2G", "3G" or "4G"; "NONE" without a connection and "UNKNOWN" for anything else.
     */
    public static String getNetworkTypeAsString() {
        Context context = Application.getApplicationContext();
        ConnectivityManager connectivityManager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Any connected type other than Wi-Fi or mobile, such as Ethernet, lands here.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "UNKNOWN";
        }
        // The radio subtype picks the generation: HSPA gives 3G and LTE gives 4G. Subtypes not
        // listed give UNKNOWN.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Whether an su binary stands in one of the usual places.
     */
    public static boolean rooted() {
        // Returns at the first path that exists; it checks only that a file is there, not that it
        // runs.
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A new map on each call, which callers add their own entries to.
     */
    public static Map<String, Object> getDeviceInfo() {
        // Resolution and network type are computed afresh at each call, while app_uuid comes from
        // the cache.
        Map<String, Object> info = new HashMap<>();
        info.put("platform", getPlatform());
        info.put("brand", getBrand());
        info.put("model", getModel());
        info.put("os_version", getOSVersion());
        info.put("resolution", getResolution());
        info.put("network_type", getNetworkTypeAsString());
        info.put("app_uuid", getAppUUID());
        return info;
    }
}
