// Stand-in for React Native's JavaOnlyMap: a ReadableMap/WritableMap held in plain Java, made from and written as
// JSON by the stand-in host.
package com.facebook.react.bridge;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Of the typed accessors only getDouble and putString exist here, while React Native's JavaOnlyMap
 * also reads and writes strings, ints, booleans, maps and arrays.
 */
public class JavaOnlyMap implements WritableMap {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** JSON as JavaScript hands it over: numbers become doubles, objects and arrays readable ones. */
    public static JavaOnlyMap from(JSONObject json) {
        JavaOnlyMap map = new JavaOnlyMap();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.values.put(key, fromJson(json.opt(key)));
        }
        return map;
    }

    static Object fromJson(Object value) {
        if (value instanceof JSONObject) {
            return from((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return JavaOnlyArray.from((JSONArray) value);
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return value == JSONObject.NULL ? null : value;
    }

    /** A readable value, or a list or map holding some, as plain Java maps and lists. */
    static Object toJava(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        }
        if (value instanceof ReadableArray) {
            return ((ReadableArray) value).toArrayList();
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(toJava(item));
            }
            return list;
        }
        if (value instanceof Map) {
            Map<Object, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(entry.getKey(), toJava(entry.getValue()));
            }
            return map;
        }
        return value;
    }

    /** A value as the JSON text that JavaScript receives. */
    public static String toJson(Object value) {
        Object wrapped = JSONObject.wrap(toJava(value));
        if (wrapped instanceof String) {
            return JSONObject.quote((String) wrapped);
        }
        return String.valueOf(wrapped);
    }

    public boolean hasKey(String name) {
        return values.containsKey(name);
    }

    public Object get(String name) {
        return values.get(name);
    }

    public List<String> keys() {
        return new ArrayList<>(values.keySet());
    }

    @Override
    public double getDouble(String name) {
        return ((Number) values.get(name)).doubleValue();
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            map.put(entry.getKey(), toJava(entry.getValue()));
        }
        return map;
    }

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return toJson(this);
    }
}
