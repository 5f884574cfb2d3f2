/*
 * Only in testing environments, pretty-prints the collected value map as JSON and logs it one line
 * per debug call. The map is returned unchanged so later collectors see the same data.
 */
package me.ele.deadpool;

import android.content.Context;

import com.google.gson.GsonBuilder;

import java.util.Map;

import me.ele.common.Debuger;
import me.ele.deadpool.collectors2.Collector;
import me.ele.foundation.EnvManager;

public class DebugLogCollector implements Collector {
    @Override
    public Map<String, Object> provide(Map<String, Object> valueMap, Context context) {
        if (EnvManager.isTesting()) {
            String json = new GsonBuilder().setPrettyPrinting().create().toJson(valueMap);
            for (String line : json.split("\n")) {
                Debuger.debug(StringCipher.decode(""), line);
            }
        }
        return valueMap;
    }
}
