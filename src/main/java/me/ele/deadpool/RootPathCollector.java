/*
 * Stores one boolean under a key of the value map. The value is true as soon as any of ten stored
 * paths, once decrypted natively with the context, exists according to a native check, and false
 * if none do.
 */
package me.ele.deadpool;

import android.content.Context;

import java.util.Map;

import me.ele.deadpool.collectors2.Collector;

public class RootPathCollector implements Collector {
    @Override
    public Map<String, Object> provide(Map<String, Object> valueMap, Context context) {
        valueMap.put(StringCipher.decode(""), checkPaths(context));
        return valueMap;
    }

    private boolean checkPaths(Context context) {
        // each entry is decrypted natively before its existence is checked
        String[] paths = new String[]{
                StringCipher.decode(""),
                StringCipher.decode(""),
                StringCipher.decode(""),
                StringCipher.decode(""),
                StringCipher.decode(""),
                StringCipher.decode(""),
                StringCipher.decode(""),
                StringCipher.decode(""),
                StringCipher.decode(""),
                StringCipher.decode(""),
        };
        // Stops at the first path found, so later entries are neither decrypted nor checked, and
        // the array order decides which checks run.
        for (int i = 0; i < paths.length; i++) {
            if (NativeHelper.exists(NativeHelper.decrypt(context, paths[i]))) {
                return true;
            }
        }
        return false;
    }
}
