/*
 * Adds five entries to the value map: two values read from native code, the stack-marker result, a
 * set of tokens parsed from a natively read file, and a fixed decoded string. Every call
 * recomputes all five, and Map.put replaces any earlier values under the same keys.
 */
package me.ele.deadpool;

import android.content.Context;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.deadpool.collectors2.Collector;

public class RuntimeInfoCollector implements Collector {

    @Override
    public Map<String, Object> provide(Map<String, Object> valueMap, Context context) {
        valueMap.put(StringCipher.decode(""), NativeHelper.getHK());
        valueMap.put(StringCipher.decode(""), stackHasMarker());
        valueMap.put(StringCipher.decode(""), readEntries());
        valueMap.put(StringCipher.decode(""), NativeHelper.getApHash());
        valueMap.put(StringCipher.decode(""), StringCipher.decode(""));
        return valueMap;
    }

    // True if a class name on the current call stack contains one of the two markers.
    public static boolean stackHasMarker() {
        try {
            // Throwing and catching an exception captures the current thread's call stack,
            // including every frame that led to this method.
            throw new Exception(StringCipher.decode(""));
        } catch (Exception e) {
            StackTraceElement[] elements = e.getStackTrace();
            for (StackTraceElement element : elements) {
                // Every frame is checked, so a match anywhere up the stack gives true, not only a
                // match in the immediate caller.
                if (element.getClassName().contains(StringCipher.decode("")) || element.getClassName().contains(StringCipher.decode("")))
                    return true;
            }
            return false;
        }
    }

    // Collects the last space-separated token of each matching line of the file.
    public Set<String> readEntries() {
        String msg = NativeHelper.readFile(StringCipher.decode(""));
        // A set stores a token seen on several lines only once.
        Set<String> entries = new HashSet<>();
        // A line ending in the first suffix yields its last token unless that token starts with a
        // decoded prefix; a line ending in the second suffix always yields its last token. A line
        // with no space yields the whole line.
        for (String line : msg.split("\n")) {
            String expr = null;
            if (line.endsWith(StringCipher.decode(""))) {
                int index = line.lastIndexOf(' ');
                if (index >= 0) expr = line.substring(index + 1);
                else expr = line;
                expr = expr.startsWith(StringCipher.decode("")) ? null : expr;
            } else if (line.endsWith(StringCipher.decode(""))) {
                int index = line.lastIndexOf(' ');
                expr = index >= 0 ? line.substring(index + 1) : line;
            }
            if (expr != null) entries.add(expr);
        }

        return entries;
    }
}
