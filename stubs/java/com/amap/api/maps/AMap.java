// Stand-in for AMap's map controller (the AMap 3D map SDK is served by no registry and draws with native code). It
// draws nothing: it records what the map is asked to show (type, my-location layer, polylines, markers, camera).
package com.amap.api.maps;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private int mapType = MAP_TYPE_NORMAL;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private CameraUpdate camera;
    private int nextId;

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline("Polyline" + nextId++, options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("Marker" + nextId++, options.getPosition(), markers);
        markers.add(marker);
        return marker;
    }

    /** The polylines on the map now. */
    public List<Polyline> getPolylines() {
        return polylines;
    }

    /** The markers on the map now. */
    public List<Marker> getMarkers() {
        return markers;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    /** The last camera move, or null. */
    public CameraUpdate getCameraUpdate() {
        return camera;
    }

    @Override
    public String toString() {
        return "map type " + mapType + ", my location " + (myLocationEnabled ? "on" : "off")
                + (myLocationStyle == null ? "" : " (type " + myLocationStyle.getMyLocationType() + ")")
                + ", polylines " + polylines + ", markers " + markers + ", camera " + camera;
    }
}
