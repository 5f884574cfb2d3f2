/*
 * Holds two parsed OnlineConfig trees, one local and one global, selected by a boolean flag. Each
 * tree is loaded from the Cache on its first lookup and is replaced whenever newConfig receives a
 * JSON string, which is also written back to the cache. configByName and newConfig are
 * synchronized on the instance. The registry of SDK names and versions is a separate map filled by
 * register.
 */
package me.ele.configmanager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import me.ele.common.Debuger;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfigManager {
    private OnlineConfig sdkConfig;

    private OnlineConfig globalSdkConfig;

    private final Cache cache;

    private final Map<String, String> regedit = new HashMap<String, String>();

    public SdkConfigManager(Cache cache) {
        this.cache = cache;
    }

    public void register(String sdkName, String version) {
        regedit.put(sdkName, version);
    }

    /**
     * A null field causes a read from the cache. A missing or malformed cache entry becomes
     * OnlineConfig.EMPTY and is kept until newConfig replaces it.
     */
    public synchronized OnlineConfig configByName(String name, boolean global) {
        OnlineConfig config;
        if (!global) {
            if (sdkConfig == null) {
                sdkConfig = fromJsonString(cache.getSdkConfig(false));
            }
            config = sdkConfig;
        } else {
            if (globalSdkConfig == null) {
                globalSdkConfig = fromJsonString(cache.getSdkConfig(true));
            }
            config = globalSdkConfig;
        }
        return config.getConfig(name);
    }

    public synchronized void newConfig(String configString, boolean global) {
        if (!global) {
            sdkConfig = fromJsonString(configString);
        } else {
            globalSdkConfig = fromJsonString(configString);
        }
        // The cache receives the raw string whether or not it parsed, so a later lazy load from
        // the same cache falls back to EMPTY again.
        cache.updateSdkConfig(configString, global);
    }

    public Map<String, String> getRegedit() {
        return Collections.unmodifiableMap(regedit);
    }

    /**
     * Null input and malformed JSON both give OnlineConfig.EMPTY; only an object that parses
     * successfully is wrapped in a new OnlineConfig.
     */
    private static OnlineConfig fromJsonString(String jsonConfig) {
        JSONObject jsonObject = null;
        if (jsonConfig != null) {
            try {
                jsonObject = new JSONObject(jsonConfig);
            } catch (JSONException e) {
                Debuger.debug("SdkConfigManager", "got malformed json", e);
            }
        }
        if (jsonObject == null) {
            return OnlineConfig.EMPTY;
        }
        return new OnlineConfig(jsonObject);
    }
}
