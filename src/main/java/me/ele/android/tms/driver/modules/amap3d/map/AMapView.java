/*
 * A texture-based AMap view that JavaScript children are attached to. The constructor creates the
 * map, enables the my-location layer and adds a corner button. Markers and polylines passed to add
 * are placed on the map and kept in maps keyed by their native ids, and remove undoes both steps.
 * setRegion fits the camera to the markers and runs from the button and from a manager command.
 * Window focus drives the map's resume and pause.
 */
package me.ele.android.tms.driver.modules.amap3d.map;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.tms.driver.R;

public class AMapView extends TextureMapView{

    private AMap mAMap;
    private ThemedReactContext mContext;
    private MyLocationStyle mMyLocationStyle;

    /**
     * Keyed by native overlay id; setRegion reads only markers.
     */
    private Map<String, AMapMarker> markers;
    private Map<String, AMapPolyline> polylines;

    public AMapView(ThemedReactContext context) {
        super(context);
        markers = new HashMap<>();
        polylines = new HashMap<>();
        mContext = context;
        init();
    }

    private void init() {
        // Starts the map's lifecycle with no saved state; the later onResume and onPause calls and
        // the manager's onDestroy follow it.
        this.onCreate(null);
        mAMap = this.getMap();
        mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
        mMyLocationStyle = new MyLocationStyle();
        mMyLocationStyle.myLocationType(5);//显示小蓝点(指南针)
        mAMap.setMyLocationStyle(mMyLocationStyle);
        mAMap.setMyLocationEnabled(true);

        addLocationIcon();
    }

    private void addLocationIcon() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT;
        // Size and margins are raw pixels, not dp, so the button's physical size varies with
        // screen density.
        lp.height = 110;
        lp.width = 110;
        lp.setMargins(20,20,20,20);
        ImageView location_image = new ImageView(mContext);
        location_image.setImageResource(R.mipmap.mylocation);
        location_image.setLayoutParams(lp);
        this.addView(location_image);
        location_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRegion();
            }
        });
    }

    public AMap getAmap() {
        // Fetches the map lazily if init has not already set it.
        if (mAMap == null) {
            mAMap = this.getMap();
        }
        return mAMap;
    }

    public void add(View child) {
        if (child == null) {
            return;
        }
        // Non-overlay children are ignored. The overlay is added before the lookup because a
        // polyline's id exists only once add has created it.
        if (child instanceof AMapOverlay) {
            ((AMapOverlay) child).add(mAMap);
            if(child instanceof AMapMarker){
                markers.put(((AMapMarker) child).getMarker().getId(), (AMapMarker) child);
            }
            if(child instanceof AMapPolyline){
                polylines.put(((AMapPolyline) child).getPolyline().getId(),(AMapPolyline) child);
            }
        }
    }

    public void remove(View child) {
        if (child == null) {
            return;
        }
        if (child instanceof AMapOverlay) {
            ((AMapOverlay) child).remove();
            if(child instanceof AMapMarker){
                markers.remove(((AMapMarker) child).getMarker().getId());
            }
            if(child instanceof AMapPolyline){
                polylines.remove(((AMapPolyline) child).getPolyline().getId());
            }
        }
    }

    /**
     * Fits the camera around every tracked marker, with 120 px padding; with no markers the camera
     * stays. markers is set in the constructor, so it is never null here.
     */
    public void setRegion() {
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        if (null != markers && !markers.isEmpty()) {
            for(Map.Entry<String, AMapMarker> entry : markers.entrySet()){
                boundsBuilder.include(entry.getValue().getPosition());
            }
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 120));
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Ties onResume and onPause to window focus; no other code here calls them.
        if(hasWindowFocus){
            onResume();
        }else {
            onPause();
        }
    }
}
