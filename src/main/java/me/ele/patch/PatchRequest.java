/*
 * Holds the parameters of one patch check and starts it. A Builder, obtained from Shallow,
 * validates each setter and starts with PATCH_ANDFIX, PRODUCTION and logging off. execute stores
 * the listener, and build turns the builder into a PatchRequest and passes it to
 * Shallow.dispatchPatchRequest, whose Cancellable is returned. The PatchRequest constructor fills
 * in a missing patch version and build version, and PatchChecker then reads the values back
 * through the accessors.
 */
package me.ele.patch;

import android.text.TextUtils;

import me.ele.foundation.Application;
import me.ele.patch.download.Cancellable;
import me.ele.patch.exposed.PatchType;
import me.ele.patch.manager.PatchEnv;
import me.ele.patch.manager.PatchListener;

/**
 * PatchRequest
 */
public final class PatchRequest {

    public static final class Builder {

        private Shallow shallow;
        private PatchType patchType;
        private boolean enableLog;
        private String patchVersion;
        private String city;
        private PatchEnv env;
        private String appBuildVersion;
        private PatchListener listener;

        /**
         * Package-private, so callers get builders only through Shallow. The defaults set here
         * apply unless a setter overrides them.
         */
        Builder(Shallow shallow) {
            patchType = PatchType.PATCH_ANDFIX;
            enableLog = false;
            patchVersion = null;
            city = null;
            env = PatchEnv.PRODUCTION;
            appBuildVersion = null;
            this.shallow = shallow;
        }

        /**
         * Rejects null or empty versions with IllegalArgumentException. If this is never called,
         * the request uses the last installed version instead.
         */
        public Builder patchVersion(String patchVersion) {
            if (TextUtils.isEmpty(patchVersion)) {
                throw new IllegalArgumentException("PatchVersion is empty");
            }
            this.patchVersion = patchVersion;
            return this;
        }

        public Builder patchType(PatchType patchType) {
            if (patchType == null) {
                throw new IllegalArgumentException("PatchType == null");
            }
            this.patchType = patchType;
            return this;
        }

        public Builder enableLog(boolean enable) {
            enableLog = enable;
            return this;
        }

        /**
         * Public way to send the request. A null listener throws before any network call;
         * otherwise the check starts and its Cancellable is returned.
         */
        public Cancellable execute(PatchListener listener) {
            return listener(listener).build();
        }

        public Builder patchEnv(PatchEnv env) {
            if (env == null) {
                throw new IllegalArgumentException("PatchEnv == null");
            }
            this.env = env;
            return this;
        }

        public Builder appBuildVersion(String appBuildVersion) {
            if (TextUtils.isEmpty(appBuildVersion)) {
                throw new IllegalArgumentException("appBuildVersion is empty");
            }
            this.appBuildVersion = appBuildVersion;
            return this;
        }

        Cancellable build() {
            PatchRequest request = new PatchRequest(this);
            return shallow.dispatchPatchRequest(request);
        }

        Builder listener(PatchListener listener) {
            if (listener == null) {
                throw new IllegalArgumentException("listener == null");
            }
            this.listener = listener;
            return this;
        }
    }

    private PatchType type;
    private boolean enableLog;
    private String patchVersion;
    private String city;
    private PatchEnv env;
    private String appBuildVersion;
    private PatchListener listener;

    /**
     * Fallbacks are resolved here, at build time. With no patchVersion set, the last installed
     * version from Shallow is used, which is null when nothing was installed. With no
     * appBuildVersion set, the app version code is used, so version code 120 becomes the string
     * 120.
     */
    PatchRequest(Builder builder) {
        this.type = builder.patchType;
        this.enableLog = builder.enableLog;
        this.patchVersion = builder.patchVersion;
        if (patchVersion == null) {
            this.patchVersion = builder.shallow.findLastInstalledPatchVersion();
        }
        this.env = builder.env;
        this.appBuildVersion = builder.appBuildVersion;
        if (appBuildVersion == null) {
            this.appBuildVersion = String.valueOf(Application.getVersionCode());
        }
        this.listener = builder.listener;
        this.city = builder.city;
    }

    public PatchType patchType() {
        return this.type;
    }

    public boolean enableLog() {
        return this.enableLog;
    }

    public String patchVersion() {
        return this.patchVersion;
    }

    public PatchEnv patchEnv() {
        return this.env;
    }

    public String appBuildVersion() {
        return this.appBuildVersion;
    }

    public PatchListener listener() {
        return this.listener;
    }

    public String city() {
        return this.city;
    }

}
