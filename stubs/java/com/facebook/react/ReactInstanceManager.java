// Stand-in for React Native's ReactInstanceManager, the host side of the bridge (React Native's own needs
// Android-built native libraries that cannot load here). It does the host's part and no more: it makes the
// ReactApplicationContext with the current activity, instantiates every package's native modules and view managers,
// calls a module's @ReactMethod by module and method name with JSON arguments (promises and callbacks answered), and
// plays React Native's "UIManager" module for the views: createView, updateView (@ReactProp props), manageChildren,
// dispatchViewManagerCommand. Everything native code sends to JavaScript (promise results, callbacks, device events,
// view events) is kept, as text, in getJSMessages(). No JavaScript runs: the calls come from the caller. Recreating the
// context loads the bundle that the host names then; as no JavaScript runs, that is all a reload changes here.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class ReactInstanceManager {
    /** The tag of the root view that attachRootView gives; views are made with other tags. */
    public static final int ROOT_TAG = 1;

    private final Application application;
    private final List<ReactPackage> packages;
    private final Supplier<String> bundleSource;
    private String jsBundle;
    private ReactApplicationContext reactContext;
    private ViewGroup rootView;
    private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
    private final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();
    private final Map<Integer, View> views = new HashMap<>();
    private final Map<Integer, ViewManager> managerOfView = new HashMap<>();

    public ReactInstanceManager(Application application, List<ReactPackage> packages, String jsBundle) {
        this(application, packages, () -> jsBundle);
    }

    /** A host whose bundle is asked of bundleSource at the start and at each recreation of the context. */
    ReactInstanceManager(Application application, List<ReactPackage> packages, Supplier<String> bundleSource) {
        this.application = application;
        this.packages = packages;
        this.bundleSource = bundleSource;
        this.jsBundle = bundleSource.get();
    }

    /** Loads the bundle that the host names now (React Native calls this on the UI thread). */
    public void recreateReactContextInBackground() {
        jsBundle = bundleSource.get();
    }

    /** The JS bundle the host loads: a file, or "assets://" and the packaged asset's name. */
    public String getJSBundle() {
        return jsBundle;
    }

    public void attachRootView(ViewGroup root) {
        root.setId(ROOT_TAG);
        rootView = root;
    }

    /** The first resume makes the context and every package's modules and view managers. */
    public void onHostResume(Activity activity) {
        if (reactContext == null) {
            reactContext = new ReactApplicationContext(application);
            reactContext.onHostResume(activity);
            for (ReactPackage reactPackage : packages) {
                for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                    nativeModules.put(module.getName(), module);
                }
                for (ViewManager manager : reactPackage.createViewManagers(reactContext)) {
                    viewManagers.put(manager.getName(), manager);
                }
            }
        }
        reactContext.onHostResume(activity);
    }

    public ReactApplicationContext getCurrentReactContext() {
        return reactContext;
    }

    public Map<String, NativeModule> getNativeModules() {
        return nativeModules;
    }

    public Map<String, ViewManager> getViewManagers() {
        return viewManagers;
    }

    public View getView(int tag) {
        return tag == ROOT_TAG ? rootView : views.get(tag);
    }

    /** What native code has sent to JavaScript so far, one message each. */
    public List<String> getJSMessages() {
        return reactContext.getJSMessages();
    }

    /** Calls module.method with the JSON arguments, as JavaScript does. */
    public void callMethod(String moduleName, String methodName, JSONArray args) throws Exception {
        if ("UIManager".equals(moduleName)) {
            callUIManager(methodName, args);
            return;
        }
        NativeModule module = nativeModules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("no native module " + moduleName);
        }
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                invoke(module, method, moduleName + "." + methodName, args);
                return;
            }
        }
        throw new IllegalArgumentException("no @ReactMethod " + moduleName + "." + methodName);
    }

    private void invoke(NativeModule module, Method method, final String name, JSONArray args) throws Exception {
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Promise.class) {
                values[i] = new Promise() {
                    @Override
                    public void resolve(Object value) {
                        getJSMessages().add(name + " resolved " + JavaOnlyMap.toJson(value));
                    }

                    @Override
                    public void reject(String code, String message) {
                        getJSMessages().add(name + " rejected " + JavaOnlyMap.toJson(Arrays.asList(code, message)));
                    }
                };
            } else if (types[i] == Callback.class) {
                values[i] = (Callback) callbackArgs ->
                        getJSMessages().add(name + " callback " + JavaOnlyMap.toJson(Arrays.asList(callbackArgs)));
            } else {
                values[i] = argument(types[i], args.opt(next++));
            }
        }
        try {
            method.invoke(module, values);
        } catch (InvocationTargetException e) {
            throw (Exception) e.getCause();
        }
    }

    private static Object argument(Class<?> type, Object json) {
        if (json == null || json == JSONObject.NULL) {
            return type.isPrimitive() ? argument(type, 0) : null;
        } else if (type == int.class || type == Integer.class) {
            return ((Number) json).intValue();
        } else if (type == double.class || type == Double.class) {
            return ((Number) json).doubleValue();
        } else if (type == float.class || type == Float.class) {
            return ((Number) json).floatValue();
        } else if (type == ReadableMap.class) {
            return JavaOnlyMap.from((JSONObject) json);
        } else if (type == ReadableArray.class) {
            return JavaOnlyArray.from((JSONArray) json);
        }
        return json;
    }

    // --- the UIManager module: views by tag ---

    private void callUIManager(String methodName, JSONArray args) {
        int tag = args.optInt(0);
        switch (methodName) {
            case "createView": // tag, view name, props
                ViewManager manager = viewManagers.get(args.optString(1));
                if (manager == null) {
                    throw new IllegalArgumentException("no view manager " + args.optString(1));
                }
                ThemedReactContext themed = new ThemedReactContext(reactContext, reactContext.getCurrentActivity());
                views.put(tag, manager.createView(tag, themed, props(args)));
                managerOfView.put(tag, manager);
                break;
            case "updateView": // tag, view name, props
                managerOfView.get(tag).updateProperties(views.get(tag), props(args));
                break;
            case "manageChildren": // tag, moveFrom, moveTo, addChildTags, addAtIndices, removeFrom (no moves here)
                JSONArray removeFrom = args.optJSONArray(5);
                for (int i = removeFrom == null ? -1 : removeFrom.length() - 1; i >= 0; i--) {
                    int index = removeFrom.optInt(i);
                    View child = childAt(tag, index);
                    removeChildAt(tag, index);
                    drop(child);
                }
                JSONArray addChildTags = args.optJSONArray(3);
                JSONArray addAtIndices = args.optJSONArray(4);
                for (int i = 0; addChildTags != null && i < addChildTags.length(); i++) {
                    addChild(tag, views.get(addChildTags.optInt(i)), addAtIndices.optInt(i));
                }
                break;
            case "dispatchViewManagerCommand": // tag, command id (or its name), args
                ViewManager target = managerOfView.get(tag);
                Object command = args.opt(1);
                int commandId = command instanceof Number ? ((Number) command).intValue()
                        : target.getCommandsMap() == null ? -1 : (Integer) target.getCommandsMap().get(command);
                JSONArray commandArgs = args.optJSONArray(2);
                target.receiveCommand(views.get(tag), commandId,
                        commandArgs == null ? null : JavaOnlyArray.from(commandArgs));
                break;
            default:
                throw new IllegalArgumentException("no UIManager." + methodName);
        }
    }

    private static JavaOnlyMap props(JSONArray args) {
        JSONObject props = args.optJSONObject(2);
        return JavaOnlyMap.from(props == null ? new JSONObject() : props);
    }

    private View childAt(int tag, int index) {
        ViewManager manager = managerOfView.get(tag);
        return manager == null ? rootView.getChildAt(index)
                : ((ViewGroupManager) manager).getChildAt((ViewGroup) views.get(tag), index);
    }

    private void removeChildAt(int tag, int index) {
        ViewManager manager = managerOfView.get(tag);
        if (manager == null) {
            rootView.removeViewAt(index);
        } else {
            ((ViewGroupManager) manager).removeViewAt((ViewGroup) views.get(tag), index);
        }
    }

    private void addChild(int tag, View child, int index) {
        ViewManager manager = managerOfView.get(tag);
        if (manager == null) {
            rootView.addView(child, index);
        } else {
            ((ViewGroupManager) manager).addView((ViewGroup) views.get(tag), child, index);
        }
    }

    /** A view taken out of the tree is dropped, with the views inside it. */
    private void drop(View view) {
        int tag = view.getId();
        ViewManager manager = managerOfView.remove(tag);
        if (manager == null) {
            return;
        }
        views.remove(tag);
        if (manager instanceof ViewGroupManager) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                drop(group.getChildAt(i));
            }
        }
        manager.onDropViewInstance(view);
    }
}
