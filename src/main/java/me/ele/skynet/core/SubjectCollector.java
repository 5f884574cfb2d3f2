/*
 * Reads the app's manifest meta-data and returns the Subject classes listed there, in the bundle's
 * key order, for Launcher to instantiate.
 */
package me.ele.skynet.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class SubjectCollector {

    public static List<Class<Subject>> collect(Context context) {
        final List<Class<Subject>> subjects = new ArrayList<>();
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // manifest meta-data entries whose value is "subject" name Subject classes
                for (String key : appInfo.metaData.keySet()) {
                    // Non-string values come back null and are skipped; e.g. key
                    // "com.demo.NetSubject" with value "subject" loads that class.
                    String value = appInfo.metaData.getString(key);
                    if (value != null && value.equals("subject")) {
                        try {
                            Class<Subject> clazz = (Class<Subject>) Class.forName(key);
                            // A listed class that is not a Subject throws here and is not caught,
                            // so setup fails; a class that cannot be found is only printed and
                            // skipped.
                            if (!Subject.class.isAssignableFrom(clazz)) {
                                throw new IllegalStateException("Skynet Subject must extends Subject");
                            }
                            subjects.add(clazz);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Also reached with an empty list when the package lookup fails.
        return subjects;
    }
}
