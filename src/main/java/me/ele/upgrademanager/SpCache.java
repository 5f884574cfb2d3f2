/*
 * Stores the version and build number of the last downloaded APK in a private SharedPreferences
 * file named after the package; each put is its own asynchronous apply.
 */
package me.ele.upgrademanager;

import android.content.Context;
import android.content.SharedPreferences;

class SpCache {
    private SharedPreferences sp;

    public SpCache(Context context) {
        sp = context.getSharedPreferences(context.getPackageName() + "_upgrade_sp_cache", Context.MODE_PRIVATE);
    }

    public void putVersion(String version){
        sp.edit().putString("version", version).apply();
    }

    public void putAppBuildNo(String appBuildNo){
        sp.edit().putString("build_no", appBuildNo).apply();
    }
}
