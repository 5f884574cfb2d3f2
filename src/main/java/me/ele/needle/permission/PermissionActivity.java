/*
 * Serves as the host for a runtime permission request. onCreate takes the permissions, request
 * code and callback from the shared Permission instance. If every permission is already held, it
 * reports granted at once; otherwise it asks the system. The answer arrives in
 * onRequestPermissionsResult, which checks again, calls onGranted or onDenied, and finishes.
 */
package me.ele.needle.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

//权限请求Activity
public class PermissionActivity extends Activity {

    public static final String TAG = "PermissionActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = Permission.getInstance().getPermissions();
        reqCode = Permission.getInstance().getRequestCode();
        permissionCallBack = Permission.getInstance().getPermissionCallBack();
        if (permissions != null && permissions.length > 0) {
            // With needRequest set to true, this check also starts the system request when any
            // permission is missing, and the activity stays open until the result arrives. If
            // everything is granted but no callback is set, the activity does not finish here.
            if (hasPermissions(permissions, this, reqCode, true) && permissionCallBack != null) {
                permissionCallBack.onGranted();
                finish();
            }
        } else {
            Log.e(TAG, "permissions cannot be null");
            finish();
            return;
        }
    }

    String[] permissions;
    int reqCode;
    PermissionCallBack permissionCallBack;

    //检查权限是否全部授予，未授予时按需发起请求
    public boolean hasPermissions(String[] permissions, Activity activity, int requestCode, boolean needRequest) {

        // One missing permission makes the result false. The loop still checks every entry.
        boolean isGranted = true;
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
            }
        }
        if (isGranted) {
            return true;
        } else {
            if (needRequest) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        }

        return false;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This reads the real granted state again instead of reading grantResults. Passing false
        // means a denial does not trigger a second prompt. The permissions here are the system's
        // result argument, not the field.
        boolean ret = hasPermissions(permissions, this, reqCode, false);
        if (ret) {
            if (permissionCallBack != null) {
                permissionCallBack.onGranted();
            }
        } else {
            if (permissionCallBack != null) {

                permissionCallBack.onDenied();
            }
        }
        // The activity finishes on both granted and denied, so each request gets exactly one
        // callback.
        finish();
    }
}
