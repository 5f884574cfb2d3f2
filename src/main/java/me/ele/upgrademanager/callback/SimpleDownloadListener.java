/*
 * Abstract DownloadListener whose four callbacks (progress, success, failure, cancellation) do
 * nothing, so a subclass overrides only the events it cares about.
 */
package me.ele.upgrademanager.callback;

import me.ele.upgrademanager.DownloadedApk;
import me.ele.upgrademanager.UpgradeError;

/**
 * A default implements of {@link DownloadListener}
 */
public abstract class SimpleDownloadListener implements DownloadListener {

    @Override
    public void onProgressChanged(int progress) {

    }

    @Override
    public void onDownloadSuccess(DownloadedApk downloadedApk) {

    }

    @Override
    public void onDownloadFailure(UpgradeError e) {

    }

    @Override
    public void onDownloadCancelled() {

    }
}
