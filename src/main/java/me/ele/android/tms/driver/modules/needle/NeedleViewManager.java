/*
 * Registers NeedleView with React Native under the JavaScript component name "RNWebView". The
 * JavaScript "url" prop is passed to the view's setUrl, and native "onClosePage" events are
 * delivered to the component's "onExit" prop.
 */
package me.ele.android.tms.driver.modules.needle;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import me.ele.android.tms.driver.components.needle.NeedleView;

public class NeedleViewManager extends ViewGroupManager<NeedleView> {
    /**
     * The context argument is ignored; each view gets its own themed context in
     * createViewInstance.
     */
    public NeedleViewManager(ReactApplicationContext reactContext) {
    }

    @Override
    public String getName() {
        return "RNWebView";
    }

    @Override
    protected NeedleView createViewInstance(ThemedReactContext reactContext) {
        return new NeedleView(reactContext);
    }

    @ReactProp(name = "url")
    public void setUrl(NeedleView view, String url) {
        view.setUrl(url);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // The key is the native event name and registrationName is the JavaScript prop that
        // receives it.
        return MapBuilder.<String, Object>builder()
                .put("onClosePage", MapBuilder.of("registrationName", "onExit"))
                .build();
    }
}
