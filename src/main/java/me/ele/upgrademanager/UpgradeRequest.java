/*
 * Holds the settings for one upgrade check and builds them through a fluent Builder. The Builder
 * starts from a Mount and seeds the environment from EnvManager and the location from the last
 * known coordinates. Callers can then adjust env, path, tag, auto-download and conditions.
 * upgrade(listener) sets the listener, freezes the current values into an UpgradeRequest, hands it
 * to the Mount's dispatchUpgrade and returns the resulting Cancellable.
 */
package me.ele.upgrademanager;

import java.util.HashMap;
import java.util.Map;

import me.ele.common.BaseValueProvider;
import me.ele.foundation.EnvManager;
import me.ele.upgrademanager.callback.UpgradeListener;
import me.ele.upgrademanager.download.Cancellable;

public class UpgradeRequest {

    private boolean autoDownloadOnWifi;


    /**
     * Both maps are the Builder's own map objects, not copies, so any change made to them after
     * the request is built shows up in the request as well.
     */
    private Map<String, String> customConditions;
    private Map<String, Object> location;

    private UpgradeEnv env;
    private UpgradeListener listener;
    private String city;
    private UpgradeEnv.Path path;
    private Object tag;

    UpgradeRequest(Builder builder) {
        this.autoDownloadOnWifi = builder.autoDownloadOnWifi;
        this.env = builder.env;
        this.listener = builder.listener;
        this.city = builder.city;
        this.path = builder.path;
        this.customConditions = builder.customConditions;
        this.location = builder.location;
        // When no tag was set, the request tags itself, so tag() never returns null.
        this.tag = builder.tag == null ? this : builder.tag;
    }

    public boolean autoDownloadOnWifi() {
        return this.autoDownloadOnWifi;
    }

    public UpgradeEnv env() {
        return env;
    }

    public UpgradeListener listener() {
        return listener;
    }

    public String city() {
        return city;
    }

    public Map<String, String> getCustomConditions() {
        return customConditions;
    }

    public Map<String, Object> getLocation() {
        return location;
    }

    public UpgradeEnv.Path path() {
        return path;
    }

    public Object tag() {
        return tag;
    }

    @Override
    public String toString() {
        // A self-tag prints as "this" because appending the object itself would call this toString
        // again and recurse without end.
        return new StringBuilder()
                .append("UpgradeRequest{")
                .append("autoDownloadOnWifi=").append(autoDownloadOnWifi)
                .append(", env=").append(env)
                .append(", listener=").append(listener)
                .append(", city='").append(city).append('\'')
                .append(", path=").append(path)
                .append(", customConditions=").append(customConditions)
                .append(", location=").append(location)
                .append(", tag=").append(tag == this ? "this" : tag)
                .append('}')
                .toString();
    }

    public static final class Builder {
        private UpgradeListener listener;
        private boolean autoDownloadOnWifi = false;
        private UpgradeEnv env = UpgradeEnv.PRODUCTION;
        private String city;
        private UpgradeEnv.Path path = UpgradeEnv.Path.LATEST;
        private Mount mount;
        public Object tag;

        private Map<String, String> customConditions = new HashMap<String, String>();
        private Map<String, Object> location = new HashMap<String, Object>();


        public Builder(Mount mount) {
            this.mount = mount;
            // Replaces the PRODUCTION field default, so non-production builds target TESTING
            // unless env() is called later.
            this.env = EnvManager.isProduction() ? UpgradeEnv.PRODUCTION : UpgradeEnv.TESTING;
            // Seeds location with the last stored longitude and latitude, boxed as Floats;
            // setLocation is private, so callers cannot change these values.
            this.setLocation(BaseValueProvider.getLastLongitude(), BaseValueProvider.getLastLatitude());
        }

        public Builder env(UpgradeEnv env) {
            if (env == null) {
                throw new IllegalArgumentException("UpgradeEnv == null");
            }

            this.env = env;

            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder autoDownloadOnWifi(boolean autoDownloadOnWifi) {
            this.autoDownloadOnWifi = autoDownloadOnWifi;
            return this;
        }

        public Builder path(UpgradeEnv.Path path) {
            if (path == null) {
                throw new NullPointerException();
            }

            this.path = path;

            return this;
        }

        /**
         * Replaces the default empty map rather than merging into it, so keys put earlier are
         * lost. Null is rejected, so the request body always carries a map.
         */
        public Builder setConditions(Map<String, String> customConditions) {
            if (customConditions == null) {
                throw new NullPointerException();
            }
            this.customConditions = customConditions;

            return this;
        }

        private void setLocation(float longitude, float latitude) {
            this.location.put("longitude", longitude);
            this.location.put("latitude", latitude);
        }

        /**
         * Public entry point. The listener is checked first, so a null listener throws before any
         * request is built or dispatched.
         */
        public Cancellable upgrade(UpgradeListener listener) {
            return listener(listener).execute();
        }

        Builder listener(UpgradeListener listener) {
            if (listener == null) {
                throw new IllegalArgumentException("UpgradeCallback == null");
            }

            this.listener = listener;

            return this;
        }

        /**
         * Each call builds a fresh UpgradeRequest from the builder's current state, so one Builder
         * can dispatch several requests.
         */
        Cancellable execute() {
            UpgradeRequest request = new UpgradeRequest(this);
            return mount.dispatchUpgrade(request);
        }
    }

}
