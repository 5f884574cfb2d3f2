/*
 * Abstract UpgradeListener with empty bodies for the no-new-version, new-version, APK-downloaded
 * and failure callbacks, so subclasses override only the events they need to handle.
 */
package me.ele.upgrademanager.callback;

import me.ele.upgrademanager.AppVersionInfo;
import me.ele.upgrademanager.DownloadedApk;
import me.ele.upgrademanager.UpgradeError;

/**
 * A default implements of {@link UpgradeListener}
 */
public abstract class SimpleUpgradeListener implements UpgradeListener {

    @Override
    public void onNoNewVersion() {

    }

    @Override
    public void onNewVersion(AppVersionInfo appVersionInfo) {

    }

    @Override
    public void onApkDownloaded(final DownloadedApk apk) {

    }

    @Override
    public void onFailure(UpgradeError e) {

    }
}
