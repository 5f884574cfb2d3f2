package me.ele.deadpool.collectors2;

import android.content.Context;

import java.util.Map;

/**
 * One step of the risk report: adds its values to the map and returns the map that the next step gets.
 */
public interface Collector {
    Map<String, Object> provide(Map<String, Object> valueMap, Context context);
}
