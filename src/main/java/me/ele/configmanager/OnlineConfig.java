/*
 * Read-only wrapper over a JSON object that answers typed lookups with defaults; a null object, as
 * in EMPTY, makes every lookup return the default.
 */
package me.ele.configmanager;

import org.json.JSONObject;

public class OnlineConfig {
    public static final OnlineConfig EMPTY = new OnlineConfig(null);
    JSONObject jsonObject;

    OnlineConfig(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public String getString(String key, String defaultValue) {
        return jsonObject != null ? jsonObject.optString(key, defaultValue) : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        return jsonObject != null ? jsonObject.optInt(key, defaultValue) : defaultValue;
    }

    /**
     * A missing or non-object value gives a wrapper around null, which behaves like EMPTY but is a
     * different instance.
     */
    public OnlineConfig getConfig(String key) {
        if (jsonObject != null) {
            return new OnlineConfig(jsonObject.optJSONObject(key));
        }
        return EMPTY;
    }

    @Override
    public String toString() {
        return "OnlineConfig{" +
                "jsonObject=" + jsonObject +
                '}';
    }
}
