// Stand-in for React Native's ViewManager: makes the views of one JS component, sets their @ReactProp props and
// takes their commands.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /** Makes a view for the given tag and sets its first props. */
    public T createView(int tag, ThemedReactContext reactContext, JavaOnlyMap props) {
        T view = createViewInstance(reactContext);
        view.setId(tag);
        updateProperties(view, props);
        return view;
    }

    /** Hands each prop to the setter whose @ReactProp has its name; a prop without one is left alone. */
    public void updateProperties(T view, JavaOnlyMap props) {
        for (String name : props.keys()) {
            for (Method setter : getClass().getMethods()) {
                ReactProp prop = setter.getAnnotation(ReactProp.class);
                if (prop != null && prop.name().equals(name)) {
                    try {
                        setter.invoke(this, view, propValue(setter.getParameterTypes()[1], props.get(name)));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
        }
    }

    private static Object propValue(Class<?> type, Object value) {
        Number number = value instanceof Number ? (Number) value : 0;
        if (type == int.class) {
            return (int) number.longValue();
        } else if (type == float.class) {
            return number.floatValue();
        } else if (type == double.class) {
            return number.doubleValue();
        } else if (type == boolean.class) {
            return Boolean.TRUE.equals(value);
        }
        return value;
    }

    public Map<String, Integer> getCommandsMap() {
        return null;
    }

    public void receiveCommand(T root, int commandId, ReadableArray args) {
    }

    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    public void onDropViewInstance(T view) {
    }
}
