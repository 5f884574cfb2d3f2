/*
 * Runs the install-permission flow as an activity so it can notice the user returning from system
 * settings. install() launches it with the APK as a serialized extra; onCreate builds an Installer
 * holding two steps and shows the permission dialog; each onResume lets the Installer run its next
 * step. Confirming opens the unknown-sources settings, and the resume after returning checks the
 * grant, installs if allowed and closes the screen; dismissing the dialog closes it at once.
 */
package me.ele.upgrademanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import java.util.LinkedList;

public class InstallPackageActivity extends Activity {

  private DownloadedApk downloadedApk;
  private Installer installer;

  public static void install(Context context, DownloadedApk downloadedApk) {
    Intent intent = new Intent(context, InstallPackageActivity.class);
    // NEW_TASK is required because the caller may pass a non-activity context such as the
    // application.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("extra_apk", downloadedApk);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getIntent() != null) {
      downloadedApk = (DownloadedApk) getIntent().getSerializableExtra("extra_apk");
    }
    // Without an APK there is nothing to install, so the screen closes immediately.
    if (downloadedApk != null) {
      initAndroidOInstall();
    } else {
      finish();
    }
  }

  private void initAndroidOInstall() {
    AndroidOInstall androidOInstall = Mount.getAndroidOInstall();
    LinkedList<Installer.InstallRunnable> callbackList = new LinkedList<>();

    // 请求获取 android.permission.REQUEST_INSTALL_PACKAGES 权限
    Installer.InstallRunnable first = new Installer.InstallRunnable() {
      @Override
      public boolean call() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        startActivity(intent);
        // Returning true keeps the activity open so the resume after leaving settings runs the
        // second step.
        return true;
      }
    };


    // 检测获取 android.permission.REQUEST_INSTALL_PACKAGES 权限结果
    Installer.InstallRunnable second = new Installer.InstallRunnable() {
      @Override
      public boolean call() {
        // If the user came back without granting the permission nothing is installed, and
        // returning false still closes the screen.
        if (getPackageManager().canRequestPackageInstalls()) {
          Util.install19(InstallPackageActivity.this, downloadedApk);
        }
        return false;
      }
    };

    callbackList.add(first);
    callbackList.add(second);

    // The cancel action closes this activity, so dismissing the dialog ends the whole flow.
    installer = new Installer(callbackList, new Runnable() {
      @Override
      public void run() {
        finish();
      }
    });

    // 注意先后
    androidOInstall.onInstall(this, downloadedApk, installer);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // 监听页面返回，回调返回 false 时退出本页
    if (!installer.call()) {
      finish();
    }
  }
}
