/*
 * Stand-in for the Huawei HMS push SDK (outside code no registry serves): only the members the app calls.
 * Without HMS core nothing can resolve an error: resolveError answers false.
 */
package com.huawei.hms.api;

import android.app.Activity;

public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public boolean resolveError(Activity activity, int errorCode, int requestCode) {
        return false;
    }
}
