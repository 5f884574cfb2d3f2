// Stand-in for react-native-navigation's NavigationApplication (a React Native library; React Native cannot load
// here). Its host's packages are MainReactPackage plus the application's createAdditionalReactPackages(), its JS
// bundle is the application's getJSBundleFile(), which falls back to null (the packaged bundle).
package com.reactnativenavigation;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.List;

public abstract class NavigationApplication extends Application implements ReactApplication {
    private ReactNativeHost reactNativeHost;

    @Override
    public ReactNativeHost getReactNativeHost() {
        if (reactNativeHost == null) {
            reactNativeHost = new ReactNativeHost(this) {
                @Override
                protected List<ReactPackage> getPackages() {
                    List<ReactPackage> packages = new ArrayList<>();
                    packages.add(new MainReactPackage());
                    List<ReactPackage> additional = createAdditionalReactPackages();
                    if (additional != null) {
                        packages.addAll(additional);
                    }
                    return packages;
                }

                @Override
                protected String getJSBundleFile() {
                    return NavigationApplication.this.getJSBundleFile();
                }

                @Override
                public boolean getUseDeveloperSupport() {
                    return isDebug();
                }
            };
        }
        return reactNativeHost;
    }

    public String getJSBundleFile() {
        return null;
    }

    public abstract boolean isDebug();

    public abstract List<ReactPackage> createAdditionalReactPackages();
}
