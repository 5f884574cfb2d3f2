package me.ele.android.tms.driver.modules.amap3d.map;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.view.ReactViewGroup;

/**
 * Holds a marker's coordinate from React until it is drawn on a map; the map view fits its camera to the markers.
 */
public class AMapMarker extends ReactViewGroup implements AMapOverlay {

    private Marker marker = null;
    private LatLng position;

    public AMapMarker(ThemedReactContext context) {
        super(context);
    }

    @Override
    public void add(AMap map) {
        this.marker = map.addMarker(new MarkerOptions().position(this.position));
    }

    /**
     * The marker reference is kept, so its id is still readable afterwards.
     */
    @Override
    public void remove() {
        if (marker != null) {
            marker.remove();
        }
    }

    public Marker getMarker() {
        return marker;
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * A map with "latitude" and "longitude" doubles; a drawn marker moves there.
     */
    public void setCoordinate(ReadableMap coordinate) {
        this.position = new LatLng(coordinate.getDouble("latitude"), coordinate.getDouble("longitude"));
        if (marker != null) {
            marker.setPosition(this.position);
        }
    }
}
