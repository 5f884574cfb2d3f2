// Stand-in for React Native's JavaOnlyArray: a ReadableArray held in plain Java, made from JSON by the stand-in host.
package com.facebook.react.bridge;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers only size, getMap, get and toArrayList, while React Native's JavaOnlyArray also has typed
 * getters such as getInt and getString.
 */
public class JavaOnlyArray implements ReadableArray {
    private final List<Object> values = new ArrayList<>();

    public static JavaOnlyArray from(JSONArray json) {
        JavaOnlyArray array = new JavaOnlyArray();
        for (int i = 0; i < json.length(); i++) {
            array.values.add(JavaOnlyMap.fromJson(json.opt(i)));
        }
        return array;
    }

    public Object get(int index) {
        return values.get(index);
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) values.get(index);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : values) {
            list.add(JavaOnlyMap.toJava(value));
        }
        return list;
    }

    @Override
    public String toString() {
        return JavaOnlyMap.toJson(this);
    }
}
