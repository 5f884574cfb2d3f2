/*
 * Gives code without a Context the application context, package name and version, found at each
 * call through reflection on ActivityThread.currentApplication. packageInfo builds on
 * getApplicationContext, and the string and int getters turn every failure into an empty string or
 * 0.
 */
package me.ele.foundation;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The running application, for code that is handed no Context. Nothing initialises it: it asks the platform's
 * ActivityThread for the current application whenever it is needed.
 */
public class Application {

    public static Context getApplicationContext() {
        try {
            // This is reflection on a hidden platform class. Any failure, such as the method being
            // absent, becomes null.
            Object application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            // currentApplication returns null before the application object exists.
            return application == null ? null : ((android.app.Application) application).getApplicationContext();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPackageName() {
        Context context = getApplicationContext();
        // Empty when there is no application yet.
        return context == null ? "" : context.getPackageName();
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo() {
        Context context = getApplicationContext();
        if (context == null) {
            return null;
        }
        try {
            // Flags 0 ask for the basic package info only.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
