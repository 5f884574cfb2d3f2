// Stand-in for AMap's TextureMapView (the AMap 3D map SDK is served by no registry and draws with native code): a
// FrameLayout whose AMap records what it is asked to draw, and which keeps its lifecycle state.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private AMap map;
    private String state = "new";

    public TextureMapView(Context context) {
        super(context);
    }

    public void onCreate(Bundle savedInstanceState) {
        map = new AMap();
        state = "created";
    }

    public AMap getMap() {
        return map;
    }

    public void onResume() {
        state = "resumed";
    }

    public void onPause() {
        state = "paused";
    }

    public void onDestroy() {
        state = "destroyed";
    }

    /** new, created, resumed, paused or destroyed. */
    public String getState() {
        return state;
    }

    @Override
    public String toString() {
        return "map view " + state + ": " + map;
    }
}
