// Stand-in for React Native's WritableMap: a JS object made by native code.
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putString(String key, String value);
}
