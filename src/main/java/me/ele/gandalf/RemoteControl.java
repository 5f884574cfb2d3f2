package me.ele.gandalf;

import java.util.Set;

import me.ele.configmanager.ConfigManager;
import me.ele.configmanager.OnlineConfig;
import me.ele.foundation.FrameworkApp;

/**
 * Gandalf's remote switches, read at each call from the tracker's online config
 * ({@code "me.ele.sdk.gandalf"} in the config server's SDK parameters).
 */
class RemoteControl {

    /**
     * "enable": 0 stops tracking and uploading; anything else, or no value, lets them run.
     */
    static boolean enable() {
        return config().getInt("enable", 1) != 0;
    }

    /**
     * "period": seconds between uploads, 60 by default, kept within 10..3600.
     */
    static int period() {
        int period = config().getInt("period", 60);
        return Math.max(10, Math.min(3600, period));
    }

    /**
     * "primary": 1 lets only the primary event types through; otherwise every type passes.
     */
    static Set<EventType> primaryTypes() {
        return EventType.permittedTypes(config().getInt("primary", 0) == 1);
    }

    private static OnlineConfig config() {
        return ConfigManager.getConfig(FrameworkApp.TRACKER);
    }
}
