/*
 * Reports the device's position once per execute() call using the AMap location helper. When every
 * permission from genMapPermission() is granted, a callback is installed on the shared utils and
 * locating starts, and the first non-null fix goes to succeed() as a Response. Otherwise an
 * unauthorized ErrorResponse is sent and the permissions are requested from the user. Resume,
 * pause and destroy events are forwarded so that utils starts, stops and is released along with
 * the screen.
 */
package me.ele.needle.plugins.app

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import com.amap.api.maps.model.LatLng
import me.ele.needle.api.LifeCycle
import me.ele.needle.api.Needle
import me.ele.needle.api.NeedlePlugin
import me.ele.needle.api.response.ErrorResponse
import me.ele.needle.api.response.ErrorType
import me.ele.needle.utils.AMapUtils

class PluginLocation(val needle: Needle) : NeedlePlugin<Any>(needle) {

    /**
     * Created on first use with the activity current at that moment, then shared by every
     * execute() call and lifecycle listener.
     */
    val utils: AMapUtils by lazy { AMapUtils(needle.activity) }

    override fun getPluginName(): String = "needle.app.location"

    val PERMISSION_REQUEST_CODE = 11111

    /**
     * Set true by each execute(), and set false once a fix is reported or permission fails, so
     * onLocation sends at most one success per execute().
     */
    var clientDoCalled = true

    override fun execute(body: Any?) {
        clientDoCalled = true
        needle.registerLifeCycleListener(object : LifeCycle {
            override fun onResume() {
                utils.start()
            }

            override fun onPause() {
                utils.stop()
            }

            override fun onDestroy() {
                utils.destroy()
            }
        })
        if (checkPermissions(needle.activity, genMapPermission())) {
            utils.setCallBack(object : AMapUtils.CallBack {
                override fun onLocation(latLng: LatLng?) {
                    if (latLng == null) {
                        return
                    }
                    // Only the first location fix after execute() is reported
                    if (clientDoCalled) {
                        succeed(Response(latLng.latitude, latLng.longitude))
                    }
                    clientDoCalled = false
                }
            })
            utils.start()
        } else {
            fail(ErrorResponse(ErrorType.ERROR_TYPE_UNAUTHORIZED.errorType, "请打开定位权限后重试"))
            // Keeps onLocation from calling succeed() after this failure has been sent.
            clientDoCalled = false
            // The user's answer goes to the activity's onRequestPermissionsResult under
            // PERMISSION_REQUEST_CODE.
            ActivityCompat.requestPermissions(needle.activity, genMapPermission(), PERMISSION_REQUEST_CODE)
        }
    }
}

private fun checkPermissions(activity: Activity, permissions: Array<String>): Boolean {
    // True only if every entry in permissions is granted. An empty array gives true.
    return permissions.indices.map { ContextCompat.checkSelfPermission(activity, permissions[it]) != PackageManager.PERMISSION_GRANTED }.none { it }
}

/**
 * The same list is both checked and requested, so execute() reports a location only when all seven
 * are granted.
 */
private fun genMapPermission(): Array<String> {
    return arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
}
