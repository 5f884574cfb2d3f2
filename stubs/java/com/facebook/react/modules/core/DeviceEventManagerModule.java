// Stand-in for React Native's DeviceEventManagerModule: its JS module RCTDeviceEventEmitter carries device events
// to JavaScript (the stand-in host hands them to its caller).
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
