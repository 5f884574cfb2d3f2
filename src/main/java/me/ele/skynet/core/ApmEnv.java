package me.ele.skynet.core;

import me.ele.foundation.EnvManager;

/**
 * Picks the APM server base URL: PRODUCTION when EnvManager reports production, TESTING in every
 * other case.
 */
public enum ApmEnv {
    PRODUCTION("https://apm.vendor.example"), TESTING("http://apm.alpha.vendor-net.example");

    private String url;

    ApmEnv(String url) {
        this.url = url;
    }

    public String url() {
        return url;
    }

    public static ApmEnv currentEnv() {
        if (EnvManager.isProduction()) {
            return PRODUCTION;
        }

        return TESTING;
    }
}
