package me.ele.skynet.core;

import java.util.HashMap;

import me.ele.skynet.core.rule.Rule;

/**
 * Maps stations to their rules, accepting registrations only between openRegister and
 * closeRegister, which Launcher wraps around the subjects' onCreate calls.
 */
public class StationCollector {

    private boolean enable;

    private HashMap<Station, Rule> stations = new HashMap<>();

    public void openRegister() {
        enable = true;
    }

    public void closeRegister() {
        enable = false;
    }

    public void register(Station station, Rule rule) {
        if (!enable) {
            throw new IllegalStateException("you can't register station:" + station.getClass().getName() + " after onCreate");
        }
        // Keyed by station, so registering one twice keeps only the latest rule.
        stations.put(station, rule);
    }

    public HashMap<Station, Rule> getRegisteredStation() {
        return stations;
    }

}
