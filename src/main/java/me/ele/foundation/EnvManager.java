package me.ele.foundation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Production or testing. The setting is the system property {@code me.ele.env}: "testing" selects the testing
 * hosts, anything else (or nothing) production. It is read at each call.
 */
public class EnvManager {

    public static final String PROPERTY = "me.ele.env";
    public static final String TESTING = "testing";
    public static final String PRODUCTION = "production";

    public interface EnvChangeListener {
        void onEnvChange(String env, String deviceId);
    }

    private static final List<EnvChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static boolean isTesting() {
        return TESTING.equals(System.getProperty(PROPERTY));
    }

    public static boolean isProduction() {
        return !isTesting();
    }

    public static void addEnvChangeListener(EnvChangeListener listener) {
        listeners.add(listener);
    }
}
