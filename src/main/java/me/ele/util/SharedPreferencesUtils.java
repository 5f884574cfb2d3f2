package me.ele.util;

import android.content.Context;
import android.content.SharedPreferences;

import me.ele.foundation.Application;

/**
 * The app's shared preferences. getSharedPreferences() and its getters use the "foundation" file of the running
 * application; they answer null or the default while there is none.
 */
public class SharedPreferencesUtils {

    private static final String NAME = "foundation";

    public static SharedPreferences getSharedPreferences() {
        Context context = Application.getApplicationContext();
        return context == null ? null : provideUnified(context, NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences provideUnified(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }

    public static String getString(String key, String defaultValue) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        return sharedPreferences == null ? defaultValue : sharedPreferences.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString(key, value).apply();
        }
    }
}
