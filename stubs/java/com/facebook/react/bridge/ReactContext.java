// Stand-in for React Native's ReactContext: the context of the native modules and views, with the current activity
// and the JavaScript modules. Calls on a JavaScript module are written, as JavaScript would receive them, into the
// host's list of messages to JavaScript ("RCTDeviceEventEmitter.emit [name, data]").
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ReactContext extends ContextWrapper {
    private final List<String> jsMessages = Collections.synchronizedList(new ArrayList<String>());
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /** What native code has sent to JavaScript so far. */
    public List<String> getJSMessages() {
        return jsMessages;
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** The stand-in's bridge is up as long as the context is. */
    public boolean hasActiveCatalystInstance() {
        return true;
    }

    public <T extends JavaScriptModule> T getJSModule(final Class<T> moduleInterface) {
        return moduleInterface.cast(Proxy.newProxyInstance(moduleInterface.getClassLoader(),
                new Class<?>[]{moduleInterface}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    getJSMessages().add(moduleInterface.getSimpleName() + "." + method.getName() + " "
                            + JavaOnlyMap.toJson(args == null ? Collections.emptyList() : Arrays.asList(args)));
                    return null;
                }));
    }
}
