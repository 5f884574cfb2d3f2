// Stand-in for AMap's MarkerOptions (the AMap SDK is served by no registry): where a marker is drawn.
package com.amap.api.maps.model;

public class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
