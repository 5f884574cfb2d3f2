/*
 * Stand-in for the Meizu push SDK (outside code no registry serves): only the members the app calls.
 * There is no Meizu server here: no push id is ever issued (getPushId answers null) and the calls send nothing.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    public static String getPushId(Context context) {
        return null;
    }

    public static void register(Context context, String appId, String appKey) {
    }

    public static void switchPush(Context context, String appId, String appKey, String pushId, boolean on) {
    }

    public static void subScribeAlias(Context context, String appId, String appKey, String pushId, String alias) {
    }
}
