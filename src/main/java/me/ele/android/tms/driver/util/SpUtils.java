/*
 * Stores two app settings, an int build type and a string push-notification type, in the private
 * "tms_sp" preferences of the application instance; setters write through one shared editor and
 * getters read the same preferences.
 */
package me.ele.android.tms.driver.util;

import android.content.Context;
import android.content.SharedPreferences;

import me.ele.android.tms.driver.MainApplication;

/**
 * sharePrefrence 关于app的配置信息
 */
public class SpUtils {
    /**
     * These fields are set when the class loads, so MainApplication.getInstance() must already
     * return the application before any method here is first called.
     */
    private static SharedPreferences mSharedPreferences = MainApplication.getInstance().getSharedPreferences("tms_sp", Context.MODE_PRIVATE);
    private static SharedPreferences.Editor mEditor = mSharedPreferences.edit();

    private static final String PREFS_BUILD_TYPE = "prefs_build_type";
    private static final String PREFS_NOTIFICATION_TYPE = "prefs_notification_type";

    /**
     * 设置buildTyhpe类型
     *
     * @param type
     */
    public static void setBuildType(int type) {
        // commit() writes synchronously, so the value is saved by the time this returns; a build
        // type never set reads back as 0.
        mEditor.putInt(PREFS_BUILD_TYPE, type).commit();
    }

    /**
     * 获取buildTyhpe类型
     *
     * @return
     */
    public static int getBuildType() {
        return mSharedPreferences.getInt(PREFS_BUILD_TYPE, 0);
    }


    /**
     * 设置推送type
     *
     * @param type
     */
    public static void setNotification(String type) {
        mEditor.putString(PREFS_NOTIFICATION_TYPE, type).commit();
    }

    /**
     * 获取推送type
     *
     * @return
     */
    public static String getNotification() {
        // Returns null when no type has been saved.
        return mSharedPreferences.getString(PREFS_NOTIFICATION_TYPE, null);
    }


}
