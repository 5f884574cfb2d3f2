/*
 * Receives the outcome of a permission request: one method for granted, one for denied.
 */
package me.ele.needle.permission;

public interface PermissionCallBack {
    void onGranted();

    void onDenied();
}
