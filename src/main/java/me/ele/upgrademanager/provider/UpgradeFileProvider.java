package me.ele.upgrademanager.provider;

import android.support.v4.content.FileProvider;

/**
 * Hands the downloaded APK to the installer (authority {@link me.ele.upgrademanager.DownloadedApk#AUTHORITY});
 * a class of its own, so that the app may declare its own FileProvider beside it.
 */
public class UpgradeFileProvider extends FileProvider {
}
