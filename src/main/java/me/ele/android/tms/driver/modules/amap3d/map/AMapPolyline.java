/*
 * A React view that holds polyline settings and draws them as an AMap polyline. The setters only
 * store fields, and add builds the native polyline from the values current at that moment. Color,
 * width and zIndex set after add therefore do not reach the map, while setCoordinates also updates
 * an existing polyline. remove takes the polyline off the map.
 */
package me.ele.android.tms.driver.modules.amap3d.map;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.view.ReactViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AMapPolyline extends ReactViewGroup implements AMapOverlay {

    /**
     * Null until add runs; AMapView reads its id to key its polyline map, so add must come first.
     */
    private Polyline polyline = null;
    private List<LatLng> coordinates;

    private int color = Color.GREEN;
    private float width = 10;
    private float zIndex = 0;

    private boolean isGeodesic = false;

    private boolean dashed = false;

    public AMapPolyline(ThemedReactContext context) {
        super(context);
        this.coordinates = new ArrayList<>();
    }

    @Override
    public void add(AMap map) {
        this.polyline =
                map.addPolyline(
                        new PolylineOptions()
                                .addAll(this.coordinates)
                                .color(this.color)
                                .width(this.width)
                                .geodesic(this.isGeodesic)
                                .setDottedLine(this.dashed)
                                .zIndex(zIndex)
                );


    }

    @Override
    public void remove() {
        // Guards against a view removed before it was ever added.
        if(polyline != null){
            polyline.remove();
        }
    }

    public Polyline getPolyline() {
        return polyline;
    }

    public void setPolyline(Polyline polyline) {
        this.polyline = polyline;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setZindex(float zIndex){
        this.zIndex = zIndex;
    }

    /**
     * Replaces the points rather than appending to them. Each entry must be a map with numeric
     * latitude and longitude keys. An empty array leaves an empty point list.
     */
    public void setCoordinates(ReadableArray coordinates) {
        this.coordinates.clear();
        for (int i = 0; i < coordinates.size(); i++) {
            this.coordinates.add(new LatLng(coordinates.getMap(i).getDouble("latitude"),coordinates.getMap(i).getDouble("longitude")));
        }
        if (polyline != null) {
            polyline.setPoints(this.coordinates);
        }
    }

}
