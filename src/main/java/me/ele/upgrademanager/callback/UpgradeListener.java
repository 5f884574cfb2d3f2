package me.ele.upgrademanager.callback;

import me.ele.upgrademanager.AppVersionInfo;
import me.ele.upgrademanager.DownloadedApk;
import me.ele.upgrademanager.UpgradeError;

/**
 * Result of an upgrade check, called on the main thread.
 */
public interface UpgradeListener {

    void onNoNewVersion();

    void onNewVersion(AppVersionInfo appVersionInfo);

    void onApkDownloaded(DownloadedApk apk);

    void onFailure(UpgradeError e);
}
