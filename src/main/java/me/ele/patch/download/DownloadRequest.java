/*
 * Holds everything one download needs: URL, HTTP client, callback, main-thread flag, verify code,
 * verification handler and whether internal storage may be used. Shallow.download creates the
 * Builder with URL and client, the caller sets the public options, and execute adds the callback
 * and dispatches the built request through Shallow to DownloadManager. Setters reject null or
 * empty values with IllegalArgumentException.
 */
package me.ele.patch.download;

import android.text.TextUtils;

import me.ele.upgrademanager.download.DownloadCallback;
import me.ele.upgrademanager.download.VerifyHandler;

import okhttp3.OkHttpClient;

public class DownloadRequest {
    private String url;
    private OkHttpClient client;
    private DownloadCallback listener;
    private boolean main;
    private String code;
    private VerifyHandler handler;
    private boolean useInternal;

    DownloadRequest(Builder builder) {
        this.url = builder.url;
        this.client = builder.client;
        this.listener = builder.listener;
        this.main = builder.main;
        // With no explicit code, the URL serves as the code. That is the key DownloadManager uses
        // to merge requests and Cache uses to decide whether to resume.
        this.code = builder.code == null ? builder.url : builder.code;
        this.handler = builder.handler;
        this.useInternal = builder.useInternal;
    }

    public String url() {
        return url;
    }

    public OkHttpClient client() {
        return client;
    }

    public VerifyHandler handler() {
        return handler;
    }

    public DownloadCallback listener() {
        return listener;
    }

    public boolean isMain() {
        return main;
    }

    public String verifyCode() {
        return code;
    }

    public boolean useInternal() {
        return useInternal;
    }

    public static class Builder {
        private String url;
        private OkHttpClient client;
        private DownloadCallback listener;
        private boolean main = false;
        private String code = null;
        private VerifyHandler handler = VerifyHandler.SUCCESS;
        private boolean useInternal = false;
        private Shallow shallow;

        Builder(Shallow shallow) {
            this.shallow = shallow;
        }

        public Builder callbackOnMain(boolean main) {
            this.main = main;
            return this;
        }

        public Builder useInternal(boolean useInternal) {
            this.useInternal = useInternal;
            return this;
        }

        public Builder verifyCode(String code) {
            if (code == null) {
                throw new IllegalArgumentException("code == null");
            }
            this.code = code;
            return this;
        }

        public Builder verifyHandler(VerifyHandler handler) {
            if (handler == null) {
                throw new IllegalArgumentException("VerifyHandler == null");
            }
            this.handler = handler;
            return this;
        }

        /**
         * Sets the callback and dispatches right away; the returned Cancellable stops the
         * download.
         */
        public Cancellable execute(DownloadCallback donwloadCallback) {
            return listener(donwloadCallback).build();
        }

        /**
         * These package-private setters are filled by Shallow.download and execute, not by
         * callers.
         */
        Builder url(String url) {
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("url is empty");
            }
            this.url = url;
            return this;
        }

        Builder client(OkHttpClient client) {
            if (client == null) {
                throw new IllegalArgumentException("client == null");
            }
            this.client = client;
            return this;
        }

        Builder listener(DownloadCallback listener) {
            if (listener == null) {
                throw new IllegalArgumentException("listener == null");
            }
            this.listener = listener;
            return this;
        }

        /**
         * Each build makes a new request and hands it to the singleton's DownloadManager.
         */
        Cancellable build() {
            return shallow.dispatchDownload(new DownloadRequest(this));
        }

    }
}
