// Stand-in for React Native's ReactNativeHost: holds the application's packages and the JS bundle choice, and makes
// the ReactInstanceManager (the stand-in for the bridge) from them.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = new ReactInstanceManager(application, getPackages(), () -> {
                String bundle = getJSBundleFile();
                return bundle != null ? bundle : "assets://" + getBundleAssetName();
            });
        }
        return reactInstanceManager;
    }

    /** The bundle file to load; null loads the bundle packaged under getBundleAssetName(). */
    protected String getJSBundleFile() {
        return null;
    }

    protected String getBundleAssetName() {
        return "index.android.bundle";
    }

    protected String getJSMainModuleName() {
        return "index.android";
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();
}
