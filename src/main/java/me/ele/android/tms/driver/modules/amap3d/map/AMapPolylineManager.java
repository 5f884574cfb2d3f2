/*
 * Registers AMapPolyline as the React Native view "AMapPolyline" and routes its JavaScript props
 * to the view's setters. Only zIndex is changed on the way, scaled by screen density.
 */
package me.ele.android.tms.driver.modules.amap3d.map;

import android.util.DisplayMetrics;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

public class AMapPolylineManager extends ViewGroupManager<AMapPolyline> {

    /**
     * Kept only to read display density in setZindex.
     */
    private ReactApplicationContext mReactContext;

    public AMapPolylineManager(ReactApplicationContext reactContext) {
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return "AMapPolyline";
    }

    @Override
    protected AMapPolyline createViewInstance(ThemedReactContext context) {
        return new AMapPolyline(context);
    }


    @ReactProp(name = "coordinates")
    @SuppressWarnings("unused")
    public void setCoordinates(AMapPolyline view, ReadableArray coordinates) {
        view.setCoordinates(coordinates);
    }

    /**
     * customType "Color" lets React Native convert JS color values into the int the view expects.
     */
    @ReactProp(name = "color", customType = "Color")
    @SuppressWarnings("unused")
    public void setColor(AMapPolyline view, int color) {
        view.setColor(color);
    }

    @ReactProp(name = "width")
    @SuppressWarnings("unused")
    public void setWidth(AMapPolyline view, float width) {
        view.setWidth(width);
    }

    @ReactProp(name = "zIndex")
    @SuppressWarnings("unused")
    public void setZindex(AMapPolyline view, float zIndex) {
        // Multiplies by density and adds 0.5: zIndex 3 at density 2.0 gives 6.5; the sum stays a
        // float and nothing is truncated.
        DisplayMetrics metrics = mReactContext.getResources().getDisplayMetrics();
        zIndex = (zIndex * metrics.density) + 0.5f;
        view.setZindex(zIndex);
    }

}
