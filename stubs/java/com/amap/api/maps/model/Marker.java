// Stand-in for AMap's Marker (the AMap SDK is served by no registry): a point marked on the map.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
    private final String id;
    private final List<Marker> onMap;
    private LatLng position;

    public Marker(String id, LatLng position, List<Marker> onMap) {
        this.id = id;
        this.position = position;
        this.onMap = onMap;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void remove() {
        onMap.remove(this);
    }

    @Override
    public String toString() {
        return id + " " + position;
    }
}
