package me.ele.patch.exposed;

import java.io.File;

/**
 * Result of {@link me.ele.patch.AndurilPatch#download}, called on the main thread.
 */
public interface DownloadListener {

    void onProgressChanged(int progress);

    void onDownloadSuccess(File file);

    void onDownloadFailure(Throwable throwable);

    void onDownloadCancelled();
}
