// Stand-in for AMap's Polyline (the AMap SDK is served by no registry): a line drawn on the map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws nothing, unlike AMap's Polyline; remove() only takes it out of the stub map's list.
 */
public class Polyline {
    private final String id;
    private final PolylineOptions options;
    private final List<Polyline> onMap;
    private List<LatLng> points;

    public Polyline(String id, PolylineOptions options, List<Polyline> onMap) {
        this.id = id;
        this.options = options;
        this.onMap = onMap;
        this.points = new ArrayList<>(options.getPoints());
    }

    public String getId() {
        return id;
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public void remove() {
        onMap.remove(this);
    }

    @Override
    public String toString() {
        return id + " " + points + " colour " + String.format("#%08X", options.getColor()) + " width "
                + options.getWidth() + " z " + options.getZIndex();
    }
}
