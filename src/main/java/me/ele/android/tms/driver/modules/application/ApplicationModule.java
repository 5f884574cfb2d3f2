/*
 * Exposes app-level services to JavaScript under the name "Application". A build type stored
 * through SpUtils (0 production, 1 alpha, 2 beta, as getConstants publishes) is read on every
 * checkVersion and sync call to choose the upgrade and patch backends. checkVersion shows an
 * update dialog and hands the chosen version to download, which tracks progress and then prompts
 * for install. sync unpacks a React Native patch into the directory from getPatchesPath,
 * clearLocalPatch empties that same directory, and reload makes a new bundle take effect. The
 * check methods show a dialog that opens the matching system settings screen only when a condition
 * fails.
 */
package me.ele.android.tms.driver.modules.application;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.tms.driver.MainApplication;
import me.ele.android.tms.driver.R;
import me.ele.android.tms.driver.util.FileUtils;
import me.ele.android.tms.driver.util.SpUtils;
import me.ele.android.tms.driver.util.SystemUtils;
import me.ele.android.tms.driver.util.ZipUtils;
import me.ele.patch.AndurilPatch;
import me.ele.patch.exposed.PatchType;
import me.ele.patch.exposed.SimpleDownloadListener;
import me.ele.patch.manager.PatchEnv;
import me.ele.patch.manager.PatchListener;
import me.ele.patch.model.PatchInfo;
import me.ele.patch.report.Reporter;
import me.ele.patch.report.Status;
import me.ele.upgrademanager.AppVersionInfo;
import me.ele.upgrademanager.DownloadedApk;
import me.ele.upgrademanager.Mount;
import me.ele.upgrademanager.UpgradeEnv;
import me.ele.upgrademanager.UpgradeError;
import me.ele.upgrademanager.callback.DownloadListener;
import me.ele.upgrademanager.callback.UpgradeListener;

public class ApplicationModule extends ReactContextBaseJavaModule {
    /**
     * Used for resources, the files directory and toasts; dialogs and settings screens use
     * getCurrentActivity instead, because they need an Activity.
     */
    private ReactApplicationContext mReactContext;

    public ApplicationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mReactContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript reaches this module as NativeModules.Application.
        return "Application";
    }

    @ReactMethod
    public void setEnv(int env) {
        // Nothing is reloaded here; the stored value only affects later checkVersion and sync
        // calls, where 0 selects production and any other value selects the test or beta backend.
        SpUtils.setBuildType(env);
    }

    @ReactMethod
    public void getEnv(Promise promise) {
        // Resolves with the stored integer as is, so JavaScript compares it against the Env
        // constants.
        promise.resolve(SpUtils.getBuildType());
    }

    @Override
    public Map<String, Object> getConstants() {
        // Constants are read once when the module is registered and appear in JavaScript as
        // Application.Env, for example Application.Env.Beta is 2.
        HashMap<String, Object> constants = new HashMap<>();
        HashMap<String, Integer> env = new HashMap<>();
        env.put("Production", 0);
        env.put("Alpha", 1);
        env.put("Beta", 2);

        constants.put("Env", env);
        return constants;
    }

    @ReactMethod
    public void reload() {
        // Recreating the React context loads the JS bundle that getJSBundleFile names now, such as
        // a patch that sync has just unpacked; React Native wants this on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MainApplication.getInstance().getReactNativeHost().getReactInstanceManager()
                        .recreateReactContextInBackground();
            }
        });
    }


    @ReactMethod
    public void checkVersion() {
        // Build type 0 maps to PRODUCTION, while both 1 and 2 map to TESTING. Automatic Wi-Fi
        // download is off, so an APK is fetched only after the user taps the positive button. Only
        // onNewVersion acts; no version and failures are silent and send nothing back to
        // JavaScript.
        Mount
                .buildUpgrade()
                .env(SpUtils.getBuildType() == 0 ?
                        UpgradeEnv.PRODUCTION :
                        UpgradeEnv.TESTING)
                .autoDownloadOnWifi(false)
                .upgrade(new UpgradeListener() {

                    @Override
                    public void onNewVersion(final AppVersionInfo appVersionInfo) {
                        // Each release note ends with a newline, so the notes ["a", "b"] become
                        // the message "a\nb\n".
                        StringBuilder msg = new StringBuilder();
                        List<String> releaseNotes = appVersionInfo.getReleaseNotes();
                        for (int i = 0; i < releaseNotes.size(); i++) {
                            msg.append(releaseNotes.get(i)).append("\n");
                        }
                        final AlertDialog.Builder builder = new AlertDialog.Builder(getCurrentActivity());
                        String title;
                        String negativeBtn;
                        String positiveBtn;
                        // A forced upgrade gets an exit label on the negative button and a dialog
                        // that the back key cannot dismiss, so the user must either upgrade or
                        // leave.
                        if (appVersionInfo.isForceUpgrade()) {
                            title = "强制更新";
                            negativeBtn = "退出";
                            positiveBtn = "强制更新";
                        } else {
                            title = "版本更新";
                            negativeBtn = "取消";
                            positiveBtn = "立即下载";
                        }
                        builder.setTitle(title)
                                .setMessage(msg.toString())
                                .setNegativeButton(negativeBtn, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // For an optional upgrade the negative button does nothing
                                        // extra, and the dialog closes on its own as AlertDialog
                                        // buttons do.
                                        if (appVersionInfo.isForceUpgrade()) {
                                            getCurrentActivity().finish();
                                        }
                                    }
                                })
                                .setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        builder.create().dismiss();
                                        // Starts the download with the same version info, so the
                                        // force flag still controls the install prompt later.
                                        download(appVersionInfo);
                                    }
                                })
                                .setCancelable(!appVersionInfo.isForceUpgrade())
                                .show();
                    }

                    @Override
                    public void onNoNewVersion() {
                    }

                    @Override
                    public void onFailure(UpgradeError error) {
                    }

                    @Override
                    public void onApkDownloaded(DownloadedApk downloadedApk) {
                    }
                });

    }

    /**
     * The horizontal bar runs from 0 to 100 and is not cancelable by the user. Progress values
     * from the download listener are applied directly, so a value of 42 shows as 42 of 100.
     */
    private void download(final AppVersionInfo appVersionInfo) {
        final ProgressDialog progressDialog = new ProgressDialog(getCurrentActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("下载中...");
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        progressDialog.show();
        Mount.download(appVersionInfo, new DownloadListener() {

            @Override
            public void onProgressChanged(int progress) {
                progressDialog.setProgress(progress);
            }

            @Override
            public void onDownloadSuccess(final DownloadedApk downloadedApk) {
                // The install prompt is attached as the cancel listener, and the cancel() call
                // below fires it. It must be set first or the prompt never appears.
                // setCancelable(false) blocks only the user, not the code's own cancel.
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        new AlertDialog.Builder(getCurrentActivity())
                                .setTitle("安装提示")
                                .setCancelable(!appVersionInfo.isForceUpgrade())
                                .setNegativeButton(appVersionInfo.isForceUpgrade() ? "退出" : "消息", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (appVersionInfo.isForceUpgrade()) {
                                            getCurrentActivity().finish();
                                        }
                                    }
                                })
                                .setPositiveButton("安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Finishes the activity before installing and passes the
                                        // application context, because the activity is no longer
                                        // usable.
                                        getCurrentActivity().finish();
                                        downloadedApk.install(MainApplication.getInstance());
                                    }
                                })
                                .show();
                    }
                });
                progressDialog.cancel();
            }

            @Override
            public void onDownloadFailure(UpgradeError error) {
                // dismiss, not cancel, so the install prompt listener never runs on failure; the
                // toast uses the React context because it needs no Activity.
                progressDialog.dismiss();
                Toast.makeText(mReactContext, "下载失败：" + error.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onDownloadCancelled() {
                // A cancelled download only closes the progress dialog, without a prompt or a
                // message.
                progressDialog.dismiss();
            }
        });
    }

    @ReactMethod
    public void sync(String version) {
        // Build type 0 selects PRODUCTION and any other value selects BETA. The app build version
        // sent is fixed at "8", and version is the patch version JavaScript passes in. Nothing is
        // reported back to JavaScript, and an unpacked patch does not run until reload.
        AndurilPatch.buildPatch()
                .patchEnv(SpUtils.getBuildType() == 0 ?
                        PatchEnv.PRODUCTION :
                        PatchEnv.BETA)
                .enableLog(true)
                .patchType(PatchType.PATCH_REACT_NATIVE)
                .appBuildVersion(String.valueOf(8))
                .patchVersion(version)
                .execute(new PatchListener() {
                    @Override
                    public void onNewPatch(PatchInfo patch) {
                        AndurilPatch.download(true, patch, new SimpleDownloadListener() {

                            @Override
                            public void onDownloadSuccess(File file) {
                                super.onDownloadSuccess(file);
                                Reporter.report(Status.INSTALL, PatchType.PATCH_REACT_NATIVE);
                                // Unpacks into the same directory that clearLocalPatch empties.
                                // INSTALL is reported before unzipping and INSTALLED once
                                // decompression returns.
                                ZipUtils.decompression(file.getPath(), getPatchesPath());
                                Reporter.report(Status.INSTALLED, PatchType.PATCH_REACT_NATIVE);
                            }

                            @Override
                            public void onDownloadFailure(Throwable throwable) {
                                // Download failure and cancellation only defer to the superclass
                                // and leave any earlier patch in place.
                                super.onDownloadFailure(throwable);
                            }

                            @Override
                            public void onDownloadCancelled() {
                                super.onDownloadCancelled();
                            }
                        });
                    }

                    @Override
                    public void onNoPatch() {
                        // 没有patch更新
                    }
                });
    }

    /**
     * The patches directory lies under the app's private files directory and is shared by sync and
     * clearLocalPatch.
     */
    public String getPatchesPath() {
        return new File(mReactContext.getFilesDir(), "patches").getPath();
    }

    @ReactMethod
    public void clearLocalPatch() {
        // Removes the unpacked patch files; the running bundle stays loaded until the next reload.
        FileUtils.deleteDirectoryAllFile(getPatchesPath());
    }

    @ReactMethod
    public void checkLocationEnabled() {
        // None of the three checks returns a result to JavaScript; each one only shows a dialog
        // when its condition is false.
        if (!SystemUtils.isLocationEnabled(mReactContext)) {
            showDialog("location", mReactContext.getString(R.string.dialog_location_msg));
        }
    }

    @ReactMethod
    public void checkNotificationEnabled() {
        if (!SystemUtils.isNotificationEnabled(mReactContext)) {
            showDialog("notification", mReactContext.getString(R.string.dialog_notification_msg));
        }
    }

    @ReactMethod
    public void checkWifiEnabled() {
        // Tests general connectivity through isNetworkConnected, and on failure offers the Wi-Fi
        // settings screen.
        if (!SystemUtils.isNetworkConnected(mReactContext)) {
            showDialog("wifi", mReactContext.getString(R.string.dialog_wifi_msg));
        }
    }

    /**
     * type selects which settings screen the positive button opens and should be "wifi",
     * "location" or "notification"; any other value makes that button only close the dialog. The
     * negative button always just closes it.
     */
    public void showDialog(final String type, String msg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getCurrentActivity());
        builder.setMessage(msg)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (type == "wifi") {
                            goToWifiSetting();
                        } else if (type == "location") {
                            goToLocationSetting();
                        } else if (type == "notification") {
                            goToNotificationSetting();
                        }
                    }
                })
                .setNegativeButton("好", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.show();
    }

    public void goToLocationSetting() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Started from the current Activity, so the intent needs no new-task flag.
        getCurrentActivity().startActivity(intent);
    }

    public void goToWifiSetting() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        getCurrentActivity().startActivity(intent);
    }

    public void goToNotificationSetting() {
        Intent intent = new Intent();
        // The three branches together cover every SDK level, so the intent always has an action
        // before startActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, mReactContext.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //这种方案适用于 21——25
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", mReactContext.getPackageName());
            intent.putExtra("app_uid", mReactContext.getApplicationInfo().uid);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //4.4及以下，打开应用详情页
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", mReactContext.getPackageName(), null));
        }
        getCurrentActivity().startActivity(intent);
    }
}
