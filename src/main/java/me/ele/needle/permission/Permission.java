/*
 * Holds the one pending permission request for PermissionActivity to read. request stores the
 * permissions, code and callback on the shared instance, then starts the activity, which reads
 * them back through the getters. Only one request is kept, so a later request replaces the stored
 * values.
 */
package me.ele.needle.permission;

import android.content.Context;
import android.content.Intent;

/**
 * The pending permission request that PermissionActivity asks for and answers.
 */
public class Permission {
    private static final Permission ourInstance = new Permission();

    private String[] permissions;
    private int requestCode;
    private PermissionCallBack permissionCallBack;

    public static Permission getInstance() {
        return ourInstance;
    }

    private Permission() {
    }

    /** Asks for the permissions on PermissionActivity and tells callBack the outcome. */
    public void request(Context context, String[] permissions, int requestCode, PermissionCallBack callBack) {
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.permissionCallBack = callBack;
        // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an activity, such
        // as the application context.
        context.startActivity(new Intent(context, PermissionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public String[] getPermissions() {
        return permissions;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public PermissionCallBack getPermissionCallBack() {
        return permissionCallBack;
    }
}
