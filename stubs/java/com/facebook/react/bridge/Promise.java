// Stand-in for React Native's Promise: a @ReactMethod's answer to a JavaScript promise.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
