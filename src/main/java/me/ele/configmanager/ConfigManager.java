/*
 * Central access point for online app and SDK configuration. A single instance, built at class
 * load, wires a Cache, an SdkConfigManager and a ConfigUpdater together, and calls update() when
 * an activity starts while the started count is zero. update() sends the cached config version.
 * The updater's callback stores the new app config, hands the SDK parameters to SdkConfigManager,
 * then posts each registered listener on the main thread with its current config. Reads use a
 * config field filled lazily from the cache.
 */
package me.ele.configmanager;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.ele.common.Debuger;
import me.ele.foundation.EnvManager;
import me.ele.foundation.FrameworkApp;
import me.ele.util.SimpleActivityLifecycleCallbacks;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager implements ConfigUpdater.ConfigRequestedListener {
    private static volatile boolean inited = false;
    private static ConfigEnv env;

    static {
        env = ConfigEnv.PRODUCTION;
    }

    private static ConfigManager INSTANCE;

    static {
        // This block runs after the one above, so the constructor sees PRODUCTION when it builds
        // the Cache; the foundation context must be an android Application for the cast.
        INSTANCE = new ConfigManager((Application) me.ele.foundation.Application.getApplicationContext());
    }

    /**
     * Registers every RegisteredSdk that has a non-empty version and picks the environment from
     * EnvManager, once per process; later calls do nothing.
     */
    public static synchronized void init() {
        if (!inited) {
            inited = true;
            for (RegisteredSdk registeredSdk : RegisteredSdk.values()) {
                if (!TextUtils.isEmpty(registeredSdk.getVersion())) {
                    INSTANCE.registerSdk(registeredSdk);
                }
            }
            ConfigEnv env;
            if (EnvManager.isProduction()) {
                env = ConfigEnv.PRODUCTION;
            } else {
                env = ConfigEnv.TESTING;
            }
            setEnv(env);
        }
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Also switches the cache's key suffix, so the cached config version and strings then come
     * from the new environment's keys.
     */
    public static void setEnv(ConfigEnv env) {
        ConfigManager.env = env;
        INSTANCE.cache.updateEnv(env == ConfigEnv.TESTING);
    }

    /**
     * Runs init() first so the SDKs are registered and env is set before the request is built.
     */
    public static void update() {
        init();
        INSTANCE.internalUpdate();
    }

    public interface OnChangedListener {
        void onChanged(OnlineConfig onlineConfig);
    }

    public static void addOnConfigChangedListener(OnChangedListener listener) {
        addOnConfigChangedListener(FrameworkApp.APP, listener);
    }

    public static void addOnConfigChangedListener(FrameworkApp app, OnChangedListener listener) {
        INSTANCE.internalAddOnConfigChangedListener(app, listener);
    }

    /**
     * APP maps to the main app config; any other value is mapped with RegisteredSdk.from and read
     * from the parameter SDK config, not the newest one.
     */
    public static OnlineConfig getConfig(FrameworkApp app) {
        if (app == FrameworkApp.APP) {
            return getConfig();
        }
        if (app == null) {
            throw new NullPointerException("FrameworkApp == null");
        }
        return getInstance().getSdkConfig(RegisteredSdk.from(app), false);
    }

    public static OnlineConfig getConfig() {
        return INSTANCE.internalGetConfig();
    }

    public static String getString(FrameworkApp app, String key, String defaultValue) {
        return getConfig(app).getString(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return getConfig().getString(key, defaultValue);
    }

    /**
     * Keyed by SDK; the null key holds listeners for the main app config.
     */
    private final Map<RegisteredSdk, List<OnChangedListener>> listenerMap;
    private final SdkConfigManager sdkConfigManager;
    private final Handler handler;
    private final ConfigUpdater updater;
    private final Cache cache;
    private OnlineConfig config;

    private ConfigManager(final Application application) {
        this.cache = new Cache(application.getApplicationContext(), env == ConfigEnv.TESTING);
        this.handler = new Handler(Looper.getMainLooper());
        this.listenerMap = new HashMap<>();
        this.sdkConfigManager = new SdkConfigManager(cache);
        this.updater = new ConfigUpdater(sdkConfigManager);
        this.updater.setConfigRequestedListener(this);
        application.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Requests an update when the started-activity count read here is 0, before the
                // superclass callback runs.
                if (getStartedActivityCount() == 0) {
                    update();
                }
                super.onActivityStarted(activity);
            }
        });
    }

    public OnlineConfig getSdkConfig(RegisteredSdk registeredSdk, boolean newest) {
        return sdkConfigManager.configByName(registeredSdk.getSdkName(), newest);
    }

    public void registerSdk(RegisteredSdk registeredSdk) {
        registerSdk(registeredSdk.getSdkName(), registeredSdk.getVersion());
    }

    public void registerSdk(String sdkName, String sdkVersion) {
        sdkConfigManager.register(sdkName, sdkVersion);
    }

    private void internalAddOnConfigChangedListener(FrameworkApp app, OnChangedListener listener) {
        if (app == null) {
            throw new NullPointerException("FrameworkApp== null ");
        } else if (app == FrameworkApp.APP) {
            internalAddListener(null, listener);
        } else {
            internalAddListener(RegisteredSdk.from(app), listener);
        }
    }

    /**
     * The map lock is held only to find or create the list; each list has its own lock, which
     * callListeners also takes while iterating.
     */
    private void internalAddListener(RegisteredSdk registeredSdk, OnChangedListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener == null");
        }
        List<OnChangedListener> listeners;
        synchronized (listenerMap) {
            listeners = listenerMap.get(registeredSdk);
            if (listeners == null) {
                listeners = new LinkedList<>();
                listenerMap.put(registeredSdk, listeners);
            }
        }
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Loaded from the cache on first use. A missing, stale or malformed cached string gives
     * OnlineConfig.EMPTY, which is non-null, so the cache is read only once until a new config
     * arrives.
     */
    private OnlineConfig internalGetConfig() {
        if (config == null) {
            synchronized (cache) {
                config = fromJsonString(cache.getConfigString());
            }
        }
        return config;
    }

    /**
     * Returns EMPTY for null input or invalid JSON, and logs the parse error through Debuger.
     */
    private static OnlineConfig fromJsonString(String configString) {
        JSONObject jsonObject = null;
        if (configString != null) {
            try {
                jsonObject = new JSONObject(configString);
            } catch (JSONException e) {
                Debuger.debug("ConfigManager", "got malformed json", e);
            }
        }
        if (jsonObject == null) {
            return OnlineConfig.EMPTY;
        }
        return new OnlineConfig(jsonObject);
    }

    private void internalUpdate() {
        updater.update(env, cache.getConfigVersion());
    }

    @Override
    public void onConfigRequested(String appVersion, String configVersion, String configString, String sdkParamString) {
        synchronized (cache) {
            if (appVersion != null) {
                cache.putConfigVersion(configVersion, appVersion, configString);
                config = fromJsonString(configString);
                sdkConfigManager.newConfig(sdkParamString, false);
            }
        }

        synchronized (listenerMap) {
            // Each listener gets the config for its key: null means the app config, and any other
            // key its SDK's parameter config.
            for (RegisteredSdk sdk : listenerMap.keySet()) {
                List<OnChangedListener> listeners = listenerMap.get(sdk);
                OnlineConfig currentConfig;
                if (sdk == null) {
                    currentConfig = internalGetConfig();
                } else {
                    currentConfig = getSdkConfig(sdk, false);
                }
                callListeners(currentConfig, listeners);
            }
        }
    }

    private void callListeners(final OnlineConfig config, List<OnChangedListener> listeners) {
        synchronized (listeners) {
            for (final OnChangedListener listener : listeners) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        listener.onChanged(config);
                    }
                };
                // Posting to the main-looper handler runs listeners on the main thread after this
                // method returns, not on the network thread.
                handler.post(runnable);
            }
        }
    }
}
