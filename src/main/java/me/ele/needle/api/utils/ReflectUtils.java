package me.ele.needle.api.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ReflectUtils {
    private ReflectUtils() {
    }

    /**
     * The type argument at index of the nearest generic superclass of clazz, e.g. Param for a class
     * extending NeedlePlugin&lt;Param&gt;; Object when there is none.
     */
    public static Type getType(int index, Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] arguments = ((ParameterizedType) superType).getActualTypeArguments();
                return index < arguments.length ? arguments[index] : Object.class;
            }
        }
        return Object.class;
    }
}
