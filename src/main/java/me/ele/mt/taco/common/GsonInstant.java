package me.ele.mt.taco.common;

import com.google.gson.Gson;

import me.ele.common.BaseValueProvider;

/**
 * Returns the shared Gson instance supplied by BaseValueProvider.
 */
public class GsonInstant {
    public static Gson getGson() {
        return BaseValueProvider.singleGson();
    }
}
