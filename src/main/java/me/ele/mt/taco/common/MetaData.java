package me.ele.mt.taco.common;

import android.content.pm.PackageManager;
import android.os.Bundle;

import me.ele.foundation.Application;

public class MetaData {
    public static String get(String key) {
        try {
            // Returns "" when the app has no meta-data, the key maps to null or the package lookup
            // fails. Other values are returned through toString.
            Bundle metaData = Application.getApplicationContext().getPackageManager().getApplicationInfo(Application.getApplicationContext().getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            Object value = metaData != null ? metaData.get(key) : null;
            return null != value ? value.toString() : "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

}
