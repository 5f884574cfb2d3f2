/*
 * Holds the settings of one download, filled in through Builder and handed by build() to
 * Shallow.dispatchDownload, which returns the Cancellable. Each setter validates its own argument;
 * build itself checks nothing. DownloadManager reads verifyCode to deduplicate and reuse cached
 * files, isMain to choose the callback thread, useInternal to allow moving the file internally,
 * and handler to verify the result.
 */
package me.ele.upgrademanager.download;

import android.text.TextUtils;

import okhttp3.OkHttpClient;

/**
 * A simple object to save state for sharing between the main thread and downloads thread.
 * <p>
 * Object is immutable, safe for inter-thread sharing.
 */
public class DownloadRequest {

    /**
     * Fields are only assigned in the constructor and have no setters.
     */
    private String url;
    private OkHttpClient client;
    private DownloadCallback listener;
    private boolean main;
    private String code;
    private VerifyHandler handler;
    private boolean useInternal;

    DownloadRequest(DownloadRequest.Builder builder) {
        this.url = builder.url;
        this.client = builder.client;
        this.listener = builder.listener;
        this.main = builder.main;
        // Without an explicit verify code the url is used, so requests for the same url share one
        // cache record and join the same running download.
        this.code = builder.code != null ? builder.code : builder.url;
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

    @Override
    public String toString() {
        return "DownloadRequest{" +
                "url='" + url + '\'' +
                ", client=" + client +
                ", listener=" + listener +
                ", main=" + main +
                ", code='" + code + '\'' +
                ", handler=" + handler +
                ", useInternal=" + useInternal +
                '}';
    }

    public static class Builder {

        private OkHttpClient client;
        private String url;
        private DownloadCallback listener;
        private Shallow shallow;
        /**
         * Defaults: callbacks on the download thread, no verify code, the SUCCESS handler and no
         * internal-storage fallback.
         */
        private boolean main = false;//set callback whether in main, default is false
        private String code = null;
        private VerifyHandler handler = VerifyHandler.SUCCESS;
        private boolean useInternal = false;

        /**
         * The constructor and the url, client and listener setters are package-private, so only
         * this package can start a request.
         */
        Builder(Shallow shallow) {
            this.shallow = shallow;
        }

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
         * When true, DownloadManager delivers events through observeOn on the Android main thread.
         */
        public Builder callbackOnMain(boolean callbackOnMain) {
            this.main = callbackOnMain;
            return this;
        }

        /**
         * Allow downloaded file to be saved in the application's private directory.
         *
         * @param internal whether to allow use internal.
         * @return this
         */
        public Builder useInternal(boolean internal) {
            // Also lets DownloadFactory move a partial file to internal storage when writing or
            // resizing fails.
            this.useInternal = internal;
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
         * Sets the listener, which throws on null, and dispatches the request.
         */
        public Cancellable execute(DownloadCallback listener) {
            return listener(listener).build();
        }

        Cancellable build() {
            DownloadRequest request = new DownloadRequest(this);
            return shallow.dispatchDownload(request);
        }

    }
}
