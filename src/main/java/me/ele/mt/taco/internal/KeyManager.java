/*
 * Holds one process-wide app key and secret in static fields and tells registered listeners when
 * either value changes. Callers register listeners with addListener, then setKey stores the new
 * pair and notifies them synchronously, in registration order.
 */
package me.ele.mt.taco.internal;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class KeyManager {
    private static String appKey;
    private static String appSecret;

    private static List<KeyListener> listeners = new ArrayList<KeyListener>();

    /**
     * Rejects a null or empty key or secret. Returns true only when the key or the secret differs
     * from the stored one; storing the same pair again returns false and notifies no one.
     */
    public static boolean setKey(String key, String secret) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(secret)) {
            throw new IllegalArgumentException();
        }
        boolean changed = false;
        if (!key.equals(appKey) || !secret.equals(appSecret)) {
            changed = true;
        }
        appKey = key;
        appSecret = secret;

        if (changed) {
            notifyKeyChange(appKey, appSecret);
        }
        return changed;
    }

    /**
     * The list has no removal and no duplicate check, so a listener added twice is notified twice.
     */
    public static void addListener(KeyListener listener) {
        if (listener == null) {
            throw new NullPointerException();
        }
        listeners.add(listener);
    }

    private static void notifyKeyChange(String key, String secret) {
        for (KeyListener listener : listeners) {
            listener.onChanged(key, secret);
        }
    }

    public interface KeyListener {
        void onChanged(String key, String secret);
    }
}
