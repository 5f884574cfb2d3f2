// Stand-in for AMap's PolylineOptions (the AMap SDK is served by no registry): how a polyline is drawn.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings are only stored to be read back, and nothing here draws with them, unlike AMap, where
 * they shape the drawn line.
 */
public class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private int color;
    private float width;
    private boolean geodesic;
    private boolean dottedLine;
    private float zIndex;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }

    public PolylineOptions setDottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public boolean isGeodesic() {
        return geodesic;
    }

    public boolean isDottedLine() {
        return dottedLine;
    }

    public float getZIndex() {
        return zIndex;
    }
}
