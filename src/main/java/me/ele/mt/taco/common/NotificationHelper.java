/*
 * Static switches with read-only getters: notifications default to enabled and forced pass-through
 * dispatch to off.
 */
package me.ele.mt.taco.common;

/**
 * 通知栏开关
 */

public class NotificationHelper {

    private static boolean enable = true;

    //强制为透传消息
    private static boolean forceDispatch;

    public static boolean notificationEnable() {
        return enable;
    }

    public static boolean forceDispatch() {
        return forceDispatch;
    }
}
