package me.ele.upgrademanager.callback;

import me.ele.upgrademanager.DownloadedApk;
import me.ele.upgrademanager.UpgradeError;

/**
 * Result of {@link me.ele.upgrademanager.Mount#download}, called on the main thread.
 */
public interface DownloadListener {

    void onProgressChanged(int progress);

    void onDownloadSuccess(DownloadedApk downloadedApk);

    void onDownloadFailure(UpgradeError e);

    void onDownloadCancelled();
}
