/*
 * Holds the patch update URL for each environment. match tells whether a URL is exactly one of
 * them, comparing full string forms.
 */
package me.ele.patch.manager;

import okhttp3.HttpUrl;

public enum PatchEnv {
    BETA("http://beta.patch-server.example/patch"),
    PRODUCTION("https://patch-server.example/patch");

    private String mUrl;

    PatchEnv(String url) {
        this.mUrl = url;
    }

    public String getUpdatePatchUrl() {
        return mUrl;
    }

    public static boolean match(HttpUrl url) {
        return url.toString().equals(BETA.mUrl) || url.toString().equals(PRODUCTION.mUrl);
    }

}
