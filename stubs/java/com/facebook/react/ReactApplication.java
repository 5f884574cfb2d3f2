// Stand-in for React Native's ReactApplication (React Native needs Android-built native libraries that cannot load
// here): an Application that has a ReactNativeHost.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
