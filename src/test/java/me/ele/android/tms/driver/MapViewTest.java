/*
 * Drives the map view managers from AMap3DPackage through a JsCalls harness, which takes UIManager
 * calls written as JavaScript sends them and builds views on the React host. One test creates a
 * map view with a polyline and two marker children, then updates, recentres and tears it down,
 * checking each step against the AMap behind the TextureMapView. The other test shows that
 * recentring a map with no markers leaves the camera unset.
 */
package me.ele.android.tms.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Polyline;
import com.facebook.react.ReactInstanceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import me.ele.android.tms.driver.modules.amap3d.AMap3DPackage;

/** "RNMapView" with "AMapPolyline" and "AMapMarker" children, driven as JavaScript drives them. */
@RunWith(RobolectricTestRunner.class)
public class MapViewTest {
    private ReactInstanceManager host;
    private JsCalls js;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void setUp() {
        js = JsCalls.withPackages(printed, new AMap3DPackage());
        host = js.host();
    }

    @Test
    public void overlaysAreDrawnAndTheCameraFitsTheMarkers() throws Exception {
        js.dispatch("UIManager.createView 2, \"RNMapView\", {}");
        js.dispatch("UIManager.createView 3, \"AMapPolyline\", {\"coordinates\": [{\"latitude\": 31.2, \"longitude\": 121.5},"
                + " {\"latitude\": 31.3, \"longitude\": 121.6}], \"color\": -65536, \"width\": 4, \"zIndex\": 2}");
        js.dispatch("UIManager.createView 4, \"AMapMarker\", {\"coordinate\": {\"latitude\": 31.1, \"longitude\": 121.7}}");
        js.dispatch("UIManager.createView 5, \"AMapMarker\", {\"coordinate\": {\"latitude\": 31.4, \"longitude\": 121.4}}");
        // The manageChildren arguments are the parent tag, move-from and move-to indices, child
        // tags to add, the indices to add them at, and indices to remove. Here view 2 goes under
        // tag 1 at index 0.
        js.dispatch("UIManager.manageChildren 1, null, null, [2], [0], null");
        js.dispatch("UIManager.manageChildren 2, null, null, [3, 4, 5], [0, 1, 2], null");

        TextureMapView view = (TextureMapView) host.getView(2);
        AMap map = view.getMap();
        assertEquals(AMap.MAP_TYPE_NORMAL, map.getMapType());
        assertEquals(5, map.getMyLocationStyle().getMyLocationType());
        assertEquals(true, map.isMyLocationEnabled());
        Polyline line = map.getPolylines().get(0);
        assertEquals("[(31.2, 121.5), (31.3, 121.6)]", line.getPoints().toString());
        // The color prop -65536 is the same 32-bit int as 0xFFFF0000, so it reaches the options
        // unchanged.
        assertEquals(0xFFFF0000, line.getOptions().getColor());
        assertEquals(4f, line.getOptions().getWidth(), 0);
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // The zIndex is scaled by screen density and then 0.5 is added. For example, at density
        // 1.0 a zIndex of 2 becomes 2.5.
        assertEquals(2 * density + 0.5f, line.getOptions().getZIndex(), 0);
        assertEquals(2, map.getMarkers().size());

        js.dispatch("UIManager.updateView 3, \"AMapPolyline\", {\"coordinates\": [{\"latitude\": 30, \"longitude\": 120}]}");
        assertEquals("[(30.0, 120.0)]", line.getPoints().toString());

        assertNull(map.getCameraUpdate());
        // Command 1 fits the camera to the markers only. Southwest (31.1, 121.4) takes the smaller
        // latitude and longitude of the two markers, and northeast (31.4, 121.7) takes the larger.
        // The updated polyline point (30, 120) would lie outside these bounds, so the polyline is
        // not counted.
        js.dispatch("UIManager.dispatchViewManagerCommand 2, 1, null");
        CameraUpdate camera = map.getCameraUpdate();
        assertEquals("[(31.1, 121.4) - (31.4, 121.7)]", camera.getBounds().toString());
        assertEquals(120, camera.getPadding());

        // the marker at index 1 leaves the map, then the map view itself is dropped
        js.dispatch("UIManager.manageChildren 2, null, null, null, null, [1]");
        // Index 1 among children [3, 4, 5] is view 4, the marker at (31.1, 121.7), so only view
        // 5's marker stays.
        assertEquals("[Marker2 (31.4, 121.4)]", map.getMarkers().toString());
        js.dispatch("UIManager.manageChildren 1, null, null, null, null, [0]");
        assertEquals("destroyed", view.getState());
    }

    @Test
    public void recenterWithNoMarkersLeavesTheCamera() throws Exception {
        js.dispatch("UIManager.createView 2, \"RNMapView\", {}");
        js.dispatch("UIManager.manageChildren 1, null, null, [2], [0], null");
        js.dispatch("UIManager.dispatchViewManagerCommand 2, 1, null");
        // With no marker children there are no bounds to fit, so the command leaves the camera
        // update null.
        assertNull(((TextureMapView) host.getView(2)).getMap().getCameraUpdate());
    }
}
