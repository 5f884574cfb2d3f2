/*
 * Describes an APK that finished downloading: the file on disk plus the md5, version and build
 * number it was checked against. Being Serializable, it can be put into an Intent extra, which is
 * how the install activity receives it. install() hands it to Util, and findPlatformUri gives the
 * URI form each Android version accepts for the file.
 */
package me.ele.upgrademanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.io.Serializable;

import me.ele.foundation.Application;
import me.ele.upgrademanager.provider.UpgradeFileProvider;

/**
 * 表示已经下载完毕的 APK
 *
 * @see DownloadListener#onDownloadSuccess(DownloadedApk)
 */
public class DownloadedApk implements Serializable {

    /**
     * FileProvider 的 authority
     */
    public static final String AUTHORITY = Application.getPackageName() + ".me.ele.sdk.upgrademanager";

    private File apk;

    private String md5;

    private String version;

    private String appBuildNo;

    /**
     * Package-private, so only code in this package can create instances, as the downloader does
     * on success.
     */
    DownloadedApk(File apk, String md5, String version, String appBuildNo) {
        this.apk = apk;
        this.md5 = md5;
        this.version = version;
        this.appBuildNo = appBuildNo;
    }

    String getVersion() {
        return version;
    }

    String getAppBuildNo() {
        return appBuildNo;
    }

    /**
     * 安装 apk 文件
     *
     * @param context 上下文
     */
    @SuppressWarnings("WeakerAccess")
    public void install(Context context) {
        // If the file is gone, for example deleted after download, this does nothing and reports
        // nothing.
        if (apk.exists()) {
            Util.install(context, this);
        }
    }

    Uri findPlatformUri(Context context, Intent installIntent) {
        Uri uri;
        // Below Android N a plain file URI works; from N on, file URIs may not be exposed to
        // another app, so a content URI from the file provider is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(apk);
        } else {
            // The read grant lets the installer open the content URI, so it must be added to the
            // same intent that will carry the URI.
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = UpgradeFileProvider.getUriForFile(context, AUTHORITY, apk);
        }
        return uri;
    }

    @Override
    public String toString() {
        return "DownloadedApk{" +
                "apk=" + apk +
                ", md5='" + md5 + '\'' +
                ", version='" + version + '\'' +
                ", appBuildNo='" + appBuildNo + '\'' +
                '}';
    }
}
