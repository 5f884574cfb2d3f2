package me.ele.needle.api.utils;

import com.google.gson.Gson;

/**
 * The one Gson instance that parses the plugins' parameters.
 */
public class GsonUtils {
    private static final GsonUtils ourInstance = new GsonUtils();

    private final Gson gson = new Gson();

    public static GsonUtils getInstance() {
        return ourInstance;
    }

    private GsonUtils() {
    }

    public Gson getGson() {
        return gson;
    }
}
