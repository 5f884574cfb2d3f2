/*
 * Contract for objects a map view attaches to and detaches from an AMap.
 */
package me.ele.android.tms.driver.modules.amap3d.map;

import com.amap.api.maps.AMap;

public interface AMapOverlay {

    void add(AMap map);

    void remove();
}
