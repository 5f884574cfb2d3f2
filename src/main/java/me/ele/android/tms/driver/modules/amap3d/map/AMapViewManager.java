/*
 * Registers AMapView as the React Native view "RNMapView" and forwards child add and remove to the
 * map so that overlays are drawn. It exposes one command that refits the camera and destroys the
 * map when React drops the view.
 */
package me.ele.android.tms.driver.modules.amap3d.map;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

import java.util.Map;

import javax.annotation.Nullable;

public class AMapViewManager extends ViewGroupManager<AMapView> {

    private static final int RECACULATECENTER = 1;

    @Override
    public String getName() {
        return "RNMapView";
    }

    @Override
    protected AMapView createViewInstance(ThemedReactContext context) {
        return new AMapView(context);
    }

    @Override
    public @Nullable
    Map<String, Integer> getCommandsMap() {
        // JavaScript sends "recaculateCenter" by name; it maps to id 1, which receiveCommand
        // matches.
        return MapBuilder.of("recaculateCenter", RECACULATECENTER);
    }

    @Override
    public void receiveCommand(final AMapView view, int commandId, ReadableArray args) {
        // Unknown ids fall through and do nothing, and args are ignored.
        switch (commandId) {
            case RECACULATECENTER:
                view.setRegion();
                break;
        }
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return super.getExportedCustomDirectEventTypeConstants();
    }

    @Override
    public void onDropViewInstance(AMapView view) {
        super.onDropViewInstance(view);
        //MapView destroy process;
        view.onDestroy();
    }

    @Override
    public void addView(AMapView parent, View child, int index) {
        parent.add(child);
        super.addView(parent, child, index);
    }

    @Override
    public void removeViewAt(AMapView parent, int index) {
        // The child is read before super removes it, since afterwards the index would point to
        // another view or to none.
        View child = parent.getChildAt(index);
        parent.remove(child);
        super.removeViewAt(parent, index);
    }

}
