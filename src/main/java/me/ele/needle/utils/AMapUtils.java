/*
 * Turns Android location updates into AMap LatLng values for one callback. start registers this
 * object with every currently enabled provider, and each fix goes through onLocationChanged to the
 * callback. stop unregisters it from all providers, and destroy also drops the callback, so later
 * fixes go nowhere.
 */
package me.ele.needle.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.amap.api.maps.model.LatLng;

/**
 * Follows the device's location while started and hands each fix on as a map LatLng.
 */
public class AMapUtils implements LocationListener {

    public interface CallBack {
        void onLocation(LatLng latLng);
    }

    /**
     * Minimum time between updates per provider; the distance passed with it is 0, so any movement
     * qualifies.
     */
    private static final long MIN_TIME_MS = 2000;

    private final LocationManager locationManager;
    private CallBack callBack;

    public AMapUtils(Activity activity) {
        locationManager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @SuppressLint("MissingPermission")
    public void start() {
        try {
            // getProviders(true) lists only the providers enabled at the time of the call; a
            // provider enabled later is not added until start runs again.
            for (String provider : locationManager.getProviders(true)) {
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, 0, this);
            }
        } catch (SecurityException e) {
            // Without location permission the request throws SecurityException, which is only
            // logged, so start returns with no updates registered from that point on.
            e.printStackTrace();
        }
    }

    public void stop() {
        locationManager.removeUpdates(this);
    }

    public void destroy() {
        stop();
        callBack = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (callBack != null) {
            // A null location is passed on as a null LatLng.
            callBack.onLocation(location == null ? null : new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
