package me.ele.needle.api.utils;

import android.util.SparseArray;

/**
 * Hands a result from the screen that produced it (a picker, the camera, a scanner) to the plugin
 * that asked for it, by request code. Registering again under a code replaces the listener.
 */
public class NeedleActivityUtil {

    /** What a screen hands back, e.g. a picked image. */
    public interface ActivityReturnData {
    }

    public interface ActivityCallback {
        void onResult(int resultCode, ActivityReturnData data);
    }

    private static final NeedleActivityUtil ourInstance = new NeedleActivityUtil();

    private final SparseArray<ActivityCallback> callbacks = new SparseArray<>();

    public static NeedleActivityUtil getInstance() {
        return ourInstance;
    }

    private NeedleActivityUtil() {
    }

    public void registerOnResultListener(int requestCode, ActivityCallback callback) {
        callbacks.put(requestCode, callback);
    }

    public void onActivityResult(int requestCode, int resultCode, ActivityReturnData data) {
        ActivityCallback callback = callbacks.get(requestCode);
        if (callback != null) {
            callback.onResult(resultCode, data);
        }
    }
}
