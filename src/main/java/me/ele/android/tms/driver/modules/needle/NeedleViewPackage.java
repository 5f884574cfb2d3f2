/*
 * Offers one view manager to React Native, and no native modules. Each call builds a new
 * NeedleViewManager that keeps the given React context.
 */
package me.ele.android.tms.driver.modules.needle;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NeedleViewPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Arrays.asList gives a fixed-size list.
        return Arrays.<ViewManager>asList(
                new NeedleViewManager(reactContext)
        );
    }
}
