/*
 * Stores the app config, its version, the app version it came with and two SDK config strings in
 * the unified "config_manager" preferences. Every key gets a "_test" or "_prod" suffix from the
 * current environment. The app config, its version and the parameter SDK config are reported as
 * null once the app's version name differs from the stored app version.
 */
package me.ele.configmanager;

import android.content.Context;
import android.content.SharedPreferences;

import me.ele.foundation.Application;
import me.ele.util.SharedPreferencesUtils;

class Cache {
    private final SharedPreferences sp;
    private boolean testing;

    public Cache(Context context, boolean isTesting) {
        sp = SharedPreferencesUtils.provideUnified(context, "config_manager", Context.MODE_PRIVATE);
        this.testing = isTesting;
    }

    /**
     * Switching the environment moves every later read and write to the other key set; values
     * already stored are kept.
     */
    public void updateEnv(boolean isTesting) {
        this.testing = isTesting;
    }

    public String getConfigVersion() {
        if (Application.getVersionName().equals(getString("app_version"))) {
            return getString("config_version");
        }
        return null;
    }

    public String getConfigString() {
        if (Application.getVersionName().equals(getString("app_version"))) {
            return getString("app_config");
        }
        return null;
    }

    /**
     * With newest set, "sdk_config" is read whatever the app version; otherwise "param_sdk_config"
     * is returned only while the stored app version matches.
     */
    public String getSdkConfig(boolean newest) {
        String key;
        if (newest) {
            key = "sdk_config";
        } else {
            if (!Application.getVersionName().equals(getString("app_version"))) {
                return null;
            }
            key = "param_sdk_config";
        }
        return getString(key);
    }

    public void updateSdkConfig(String sdkConfig, boolean newest) {
        String key;
        if (newest) {
            key = "sdk_config";
        } else {
            key = "param_sdk_config";
        }
        sp.edit().putString(joinKey(key), sdkConfig).apply();
    }

    public void putConfigVersion(String configVersion, String appVersion, String appConfig) {
        sp.edit().putString(joinKey("config_version"), configVersion)
                .putString(joinKey("app_version"), appVersion)
                .putString(joinKey("app_config"), appConfig)
                .apply();
    }

    private String getString(String key) {
        return sp.getString(joinKey(key), null);
    }

    private String joinKey(String key) {
        // e.g. "app_config" becomes "app_config_test" in testing and "app_config_prod" otherwise.
        return key + (testing ? "_test" : "_prod");
    }
}
