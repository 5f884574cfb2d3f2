/*
 * Checks a set of runtime permissions and can ask for all of them at once.
 */
package me.ele.needle.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermissionUtil {
    private PermissionUtil() {
    }

    /**
     * True when every permission is granted; otherwise false, after asking for them when needRequest.
     */
    public static boolean hasPermissions(String[] permissions, Activity activity, int requestCode, boolean needRequest) {
        boolean isGranted = true;
        // Every permission is checked, not stopping at the first missing one; an empty array
        // counts as granted.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
            }
        }
        if (!isGranted && needRequest) {
            // Asks for the whole array, granted ones included. The answer arrives later in the
            // activity's onRequestPermissionsResult with requestCode, so false here means not yet
            // granted.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
        return isGranted;
    }
}
