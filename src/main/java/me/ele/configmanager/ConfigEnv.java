/*
 * Pairs each config environment with the endpoint that ConfigUpdater posts requests to.
 */
package me.ele.configmanager;

public enum ConfigEnv {

    PRODUCTION("https://appconfig.example/appconfig"), TESTING("http://beta.appconfig.example/appconfig");

    private String url;

    String getUrl() {
        return url;
    }

    ConfigEnv(String url) {
        this.url = url;
    }
}
