/*
 * Turns an AppVersionInfo into a download run by Shallow: it validates the URL and md5, reports
 * the DOWNLOAD status, downloads with md5 verification, and on success records the version and
 * build number in SpCache, reports DOWNLOADED and gives the listener a DownloadedApk. It can also
 * clear Shallow's cache, fully or only when the verify code differs.
 */
package me.ele.upgrademanager;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import me.ele.okhttp.OkHttpFactory;
import me.ele.upgrademanager.callback.DownloadListener;
import me.ele.upgrademanager.download.Cancellable;
import me.ele.upgrademanager.download.DownloadCallback;
import me.ele.upgrademanager.download.Shallow;
import me.ele.upgrademanager.download.builtin.DigestVerifyHandler;
import me.ele.upgrademanager.report.Reporter;
import me.ele.upgrademanager.report.Status;

class UpgradeDownloader {

  private Shallow shallow;

  private SpCache cache;

  public UpgradeDownloader(Context context, SpCache cache) {
    this.shallow = Shallow.with(context);
    this.cache = cache;
  }

  public Cancellable handleDownload(boolean useInternal, final AppVersionInfo appVersionInfo, final DownloadListener listener) {
    // A failed check returns NONE, so callers still get a Cancellable when nothing started.
    if (!preCheck(appVersionInfo.getDownloadUrl(), appVersionInfo.getMd5(), listener)) {
      return Cancellable.NONE;
    }

    Reporter.report(Status.DOWNLOAD, appVersionInfo.getVersion(), appVersionInfo.getAppBuildNo());

    // The server's md5 is passed as the verify code and checked by an md5 DigestVerifyHandler;
    // callbackOnMain(true) asks Shallow to deliver the callbacks below on the main thread.
    return shallow.download(appVersionInfo.getDownloadUrl(), OkHttpFactory.newClient())
        .useInternal(useInternal)
        .verifyCode(appVersionInfo.getMd5())
        .verifyHandler(new DigestVerifyHandler("md5"))
        .callbackOnMain(true)
        .execute(new DownloadCallback() {
          @Override
          public void onProgressChanged(int progress) {
            listener.onProgressChanged(progress);
          }

          @Override
          public void onCancelled() {
            listener.onDownloadCancelled();
          }

          @Override
          public void onFailure(Throwable e) {
            listener.onDownloadFailure(UpgradeError.downloadError(e));
          }

          @Override
          public void onSuccess(File file) {
            // Stored before the listener hears of success, so the cached version is already
            // written when onDownloadSuccess runs.
            cache.putVersion(appVersionInfo.getVersion());
            cache.putAppBuildNo(appVersionInfo.getAppBuildNo());
            Reporter.report(Status.DOWNLOADED, appVersionInfo.getVersion(), appVersionInfo.getAppBuildNo());
            listener.onDownloadSuccess(new DownloadedApk(file, appVersionInfo.getMd5(), appVersionInfo.getVersion(), appVersionInfo.getAppBuildNo()));
          }
        });
  }

  private boolean preCheck(String url, String md5, DownloadListener listener) {
    boolean result = true;
    // An empty md5 fails here even with a valid URL, so a download that cannot be verified never
    // starts.
    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5) || listener == null) {
      result = false;
      if (listener != null) {
        // The failure goes through a main-thread proxy to match the thread of normal download
        // callbacks; with a null listener there is nobody to tell and only false is returned.
        DownloadListener proxy = Util.wrapToMain(DownloadListener.class, listener);
        proxy.onDownloadFailure(UpgradeError.downloadError(new IllegalArgumentException("url or md5 is illegal")));
      }
    }
    return result;
  }

  /**
   * 清除下载缓存
   */
  public void clear() {
    shallow.clear();
  }
  
  public void clearIfDifferent(String verifyCode) {
    // A null code always clears; otherwise the cache survives only when the code equals Shallow's
    // stored one, such as the same md5 as the earlier download.
    if(verifyCode == null || !verifyCode.equals(shallow.getVerifyCode())){
      clear();
    }
  }
}
