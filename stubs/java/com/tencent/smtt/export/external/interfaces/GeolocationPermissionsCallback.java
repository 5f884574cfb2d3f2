// Stand-in for Tencent X5's GeolocationPermissionsCallback (the X5 SDK is served by no registry); the
// platform's android.webkit.GeolocationPermissions.Callback is handed in behind it.
package com.tencent.smtt.export.external.interfaces;

public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
