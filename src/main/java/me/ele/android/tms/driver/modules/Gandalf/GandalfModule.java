/*
 * Exposes a JavaScript-callable native module named "Gandalf" that passes page views and events to
 * the Gandalf tracking class. setDefaultParams hands over a HashMap copy of the JS map.
 * trackPageView and trackEvent pass null as their last argument.
 */
package me.ele.android.tms.driver.modules.Gandalf;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import me.ele.gandalf.Gandalf;

public class GandalfModule extends ReactContextBaseJavaModule {
    public GandalfModule(ReactApplicationContext reactContext) {
        super(reactContext); //required by React Native
    }

    @Override
    public String getName() {
        // JavaScript looks the module up under this name, so renaming it breaks every caller.
        return "Gandalf";
    }

    @ReactMethod
    public void setDefaultParams(ReadableMap params) {
        Gandalf.setDefaultParameter(params.toHashMap());
    }


    @ReactMethod
    public void trackPageView(String page) {
        Gandalf.trackPage(page,null);
    }


    @ReactMethod
    public void trackEvent(String event, String label) {
        Gandalf.trackEvent(event,label,null);
    }

}
