/*
 * Keeps named upload and storage counters in a private SharedPreferences file. Increments read,
 * add and write the value under the class lock. getTrackerCounts returns all values and clears
 * them, so each call reports the counts since the previous call.
 */
package me.ele.gandalf;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

class GandalfCounter {

    private SharedPreferences trackerCountPreference;
    private static final GandalfCounter instance = new GandalfCounter();

    /**
     * Runs during class initialization and calls Gandalf.getApplication, which can trigger setUp.
     * With a null context every counter call does nothing.
     */
    private GandalfCounter() {
        Context context = Gandalf.getApplication();

        if (context != null) {
            this.trackerCountPreference = context.getSharedPreferences("Gandalf_Counter", Context.MODE_PRIVATE);
        }
    }

    public static void increaseTrackerCount(String key) {
        increaseTrackerCount(key, 1);
    }

    public synchronized static void increaseTrackerCount(String key, int delta) {

        if (instance.trackerCountPreference != null) {
            int count = delta + instance.trackerCountPreference.getInt(key, 0);
            instance.trackerCountPreference.edit().putInt(key, count).apply();
        }
    }

    public synchronized static Map getTrackerCounts() {

        if (instance.trackerCountPreference != null) {
            // The counts are read before the clear is applied, so the returned map holds the
            // values accumulated up to this call.
            Map<String, Integer> trackCountsMap = (Map<String, Integer>) instance.trackerCountPreference.getAll();
            instance.trackerCountPreference.edit().clear().apply();

            return trackCountsMap;
        } else {
            return new HashMap();
        }
    }

}
