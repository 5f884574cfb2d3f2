/*
 * Entry point: a lazily created, process-wide singleton that owns the one DownloadManager and
 * hands out request builders.
 */
package me.ele.patch.download;

import android.content.Context;

import okhttp3.OkHttpClient;

public final class Shallow {

    private static volatile Shallow instance;

    private DownloadManager manager;


    /**
     * Double-checked locking on the volatile field; calls after the first ignore their context.
     */
    public static Shallow with(Context context) {
        if (instance == null) {
            synchronized (Shallow.class) {
                if (instance == null) {
                    instance = new Shallow(context);
                }
            }
        }
        return instance;
    }


    private Shallow(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        // Only the application context is kept, since the singleton outlives any single Activity.
        Context applicationContext = context.getApplicationContext();
        manager = new DownloadManager(applicationContext);
    }

    public DownloadRequest.Builder download(String url, OkHttpClient client) {
        return new DownloadRequest.Builder(this).url(url).client(client);
    }

    Cancellable dispatchDownload(DownloadRequest request) {
        return manager.handleDownload(request);
    }
}
