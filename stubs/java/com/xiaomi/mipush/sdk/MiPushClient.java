/*
 * Stand-in for the Xiaomi MiPush SDK (outside code no registry serves): only the members the app calls.
 * There is no MiPush server here: the calls are remembered and nothing is sent.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static String appId;
    private static String alias;
    private static boolean paused;

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushClient.appId = appId;
    }

    public static void setAlias(Context context, String alias, String category) {
        MiPushClient.alias = alias;
    }

    public static void resumePush(Context context, String category) {
        paused = false;
    }

    public static void pausePush(Context context, String category) {
        paused = true;
    }
}
