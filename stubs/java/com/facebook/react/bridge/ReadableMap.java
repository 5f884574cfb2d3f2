// Stand-in for React Native's ReadableMap: a JS object handed to native code (numbers are doubles).
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    double getDouble(String name);

    HashMap<String, Object> toHashMap();
}
