package me.ele.mt.taco.common;

import android.content.pm.PackageManager;

import me.ele.foundation.Application;

public class MetaData {
    public static String get(String key) {
        try {
            // Returns "" when the key maps to null or the package lookup fails. Other values are
            // returned through toString.
            Object value = me.ele.foundation.Application.getApplicationContext().getPackageManager().getApplicationInfo(me.ele.foundation.Application.getApplicationContext().getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get(key);
            return null != value ? value.toString() : "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

}
