/*
 * Lets JS create AMapMarker views and position them: React calls createViewInstance for each
 * element and setCoordinate whenever the coordinate prop changes.
 */
package me.ele.android.tms.driver.modules.amap3d.map;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * Maps the JS "AMapMarker" component's coordinate onto AMapMarker views.
 */
public class AMapMarkerManager extends ViewGroupManager<AMapMarker> {

    @Override
    public String getName() {
        // The JS side looks the native component up by this exact name.
        return "AMapMarker";
    }

    @Override
    protected AMapMarker createViewInstance(ThemedReactContext context) {
        return new AMapMarker(context);
    }

    /**
     * A map with latitude and longitude doubles. It goes straight to the view, which also moves an
     * already drawn marker.
     */
    @ReactProp(name = "coordinate")
    public void setCoordinate(AMapMarker view, ReadableMap coordinate) {
        view.setCoordinate(coordinate);
    }
}
