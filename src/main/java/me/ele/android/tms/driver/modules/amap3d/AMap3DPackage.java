/*
 * Offers the map views to React Native: no native modules, and three view managers (map, polyline
 * and marker), built anew on each call. Of the three, only the polyline manager receives the React
 * context.
 */
package me.ele.android.tms.driver.modules.amap3d;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.ele.android.tms.driver.modules.amap3d.map.AMapMarkerManager;
import me.ele.android.tms.driver.modules.amap3d.map.AMapPolylineManager;
import me.ele.android.tms.driver.modules.amap3d.map.AMapViewManager;

public class AMap3DPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Arrays.asList gives a fixed-size list; callers can't add to it.
        return Arrays.<ViewManager>asList(
                new AMapViewManager(),
                new AMapPolylineManager(reactContext),
                new AMapMarkerManager()
        );
    }
}
