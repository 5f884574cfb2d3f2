/*
 * Performs one upgrade check over HTTP and reacts to its answer. call turns an UpgradeRequest into
 * an OkHttp request carrying a JSON body that describes the app, device, city, conditions and
 * location, enqueues it, and returns a Cancellable covering both the call and any download it
 * starts. The callback wraps the request's listener so that it fires on the main thread and parses
 * the reply into an UpgradeResult. It then reports and announces a new version and, if
 * auto-download is on and the network is Wi-Fi, asks the Mount to download the APK. onPreFinish
 * and onInterceptNewVersion are hooks that subclasses can override.
 */
package me.ele.upgrademanager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

import me.ele.common.BaseValueProvider;
import me.ele.foundation.Application;
import me.ele.foundation.Device;
import me.ele.upgrademanager.callback.SimpleDownloadListener;
import me.ele.upgrademanager.callback.UpgradeListener;
import me.ele.upgrademanager.download.Cancellable;
import me.ele.upgrademanager.report.Reporter;
import me.ele.upgrademanager.report.Status;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class Upgrader {
    private Mount mount;
    private final Gson gson;
    /**
     * Holds only the most recently started auto-download, weakly, and is shared by every call on
     * this Upgrader. Once the download object is collected, get() returns null and cancel only
     * stops the HTTP call.
     */
    private WeakReference<Cancellable> downloadCancellable = new WeakReference<>(null);
    private OkHttpClient client;

    public Upgrader(Mount mount, OkHttpClient client, Gson gson) {
        this.mount = mount;
        this.client = client;
        this.gson = gson;
    }

    public Cancellable call(final UpgradeRequest upgradeRequest) {
        final Call call = client.newCall(createOkRequest(upgradeRequest));

        Logger.log("=====> start upgrade, request:" + upgradeRequest);

        call.enqueue(createCallback(upgradeRequest));

        return new Cancellable() {
            @Override
            public void cancel() {
                // Stops the download before the check call, so a download already running is
                // cancelled too. call.cancel then also covers a check that is still in flight.
                Cancellable cancellable = downloadCancellable.get();
                if (cancellable != null) {
                    cancellable.cancel();
                }

                call.cancel();
            }
        };
    }

    private Request createOkRequest(final UpgradeRequest upgradeRequest) {
        // The request's Path builds the OkHttp request for the chosen env. The body is supplied
        // through a factory that serializes this request's city, conditions and location.
        return upgradeRequest.path().withEnv(upgradeRequest.env()).create(new UpgradeEnv.RequestBodyFactory() {
            @Override
            public RequestBody create() {
                return createPostBody(upgradeRequest.city(), upgradeRequest.getCustomConditions(), upgradeRequest.getLocation());
            }
        });
    }

    private RequestBody createPostBody(String city, Map<String, String> customConditions, Map<String, Object> location) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // App and device fields are read when the body is created, not when the Builder was made.
        String json = gson.toJson(UpgradeEntity.create(city, customConditions, location));

        Logger.log("check upgrade body: " + json);

        return RequestBody.create(JSON, json);
    }

    private Callback createCallback(final UpgradeRequest upgradeRequest) {
        // OkHttp delivers enqueue callbacks on a background thread. The proxy reposts each
        // listener call to the main thread, so listener code can touch the UI.
        final UpgradeListener listener = Util.wrapToMain(UpgradeListener.class, upgradeRequest.listener());

        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // This hook runs before any listener call, on both the failure path and the
                // response path.
                onPreFinish(upgradeRequest);
                listener.onFailure(UpgradeError.checkNewVersionError(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                onPreFinish(upgradeRequest);
                if (response != null && response.isSuccessful()) {
                    // Only 2xx responses reach this point. string() reads the whole body and
                    // closes it, so this branch needs no explicit close.
                    String responseString = response.body().string();
                    Logger.log("upgrade response string: " + responseString);
                    UpgradeResult result;

                    final AppVersionInfo appVersionInfo;

                    try {
                        result = gson.fromJson(responseString, UpgradeResult.class);
                        // The HTTP status and the payload's own code are separate: a 200 response
                        // whose code field is, for example, 500 is still reported as a failure
                        // with the server's message.
                        if (result.code() != 200) {
                            listener.onFailure(UpgradeError.checkNewVersionError(result.message(), null));
                            return;
                        }

                        appVersionInfo = result.data();
                        // 后台无版本信息，则直接回调
                        if (appVersionInfo == null) {
                            listener.onNoNewVersion();
                            return;
                        }
                    } catch (JsonSyntaxException | NullPointerException e) {
                        listener.onFailure(UpgradeError.checkNewVersionError("data format is illegal", e));
                        return;
                    }

                    Reporter.report(Status.REQUESTED, appVersionInfo.getVersion(), appVersionInfo.getAppBuildNo());
                    // Passes the new version's md5 to the Mount before anything is announced or
                    // downloaded.
                    mount.clearIfDifferent(appVersionInfo.getMd5());
                    // A true return only suppresses onNewVersion; the auto-download below still
                    // runs.
                    if (!onInterceptNewVersion(appVersionInfo, upgradeRequest)) {
                        listener.onNewVersion(appVersionInfo);
                    }


                    // 如果不自动下载，流程已结束
                    if (!upgradeRequest.autoDownloadOnWifi()) {
                        return;
                    }

                    // 如果自动下载，则判断网络是否是 wifi，仅 wifi 下进行下载
                    if (Device.getNetworkTypeAsString().equalsIgnoreCase("WIFI")) {
                        // Only onDownloadSuccess is overridden, so only a finished APK reaches the
                        // request's listener, delivered on the main thread through the proxy.
                        downloadCancellable = new WeakReference<>(mount.internalDownload(true, appVersionInfo, new SimpleDownloadListener() {
                            @Override
                            public void onDownloadSuccess(DownloadedApk apk) {
                                listener.onApkDownloaded(apk);
                            }
                        }));
                    }
                } else {
                    // Non-2xx responses are closed here because their body is never read. A null
                    // response reports fixed text instead of a status message.
                    if (response != null) {
                        response.close();
                    }
                    listener.onFailure(UpgradeError.checkNewVersionError(response != null ? response.message() : "response is empty", null));
                }

            }
        };
    }

    /**
     * By default every new version is announced.
     */
    protected boolean onInterceptNewVersion(AppVersionInfo appVersionInfo, UpgradeRequest upgradeRequest) {
        return false;
    }

    /**
     * Empty by default. It is called once for each check that completes or fails.
     */
    protected void onPreFinish(UpgradeRequest upgradeRequest) {

    }

    /**
     * Gson serializes this as the check body, and each field's JSON key equals its name. platform
     * is fixed to "Android", and appBuildNo holds the version code as text, so 42 becomes "42".
     */
    private static class UpgradeEntity {

        @SerializedName("appId")
        public String appId;

        @SerializedName("appBuildNo")
        public String appBuildNo;

        @SerializedName("deviceId")
        public String deviceId;

        @SerializedName("networkType")
        public String networkType;

        @SerializedName("appVersion")
        public String appVersion;

        @SerializedName("platform")
        public String platform;

        @SerializedName("osVersion")
        public String osVersion;

        @SerializedName("brand")
        public String brand;

        @SerializedName("model")
        public String model;

        @SerializedName("city")
        public String city;

        @SerializedName("channel")
        public String channel;

        @SerializedName("customConditions")
        public Map<String, String> customConditions;

        @SerializedName("location")
        public Map<String, Object> location;

        public static UpgradeEntity create(String city, Map<String, String> customConditions, Map<String, Object> location) {
            return new UpgradeEntity(
                    Application.getPackageName(),
                    String.valueOf(Application.getVersionCode()),
                    Device.getAppUUID(),
                    Device.getNetworkTypeAsString(),
                    Application.getVersionName(),
                    "Android",
                    Device.getOSVersion(),
                    Device.getBrand(),
                    Device.getModel(),
                    city,
                    BaseValueProvider.channel(),
                    customConditions,
                    location
            );
        }

        public UpgradeEntity(String appId, String appBuildNo, String deviceId, String networkType, String appVersion, String platform, String osVersion, String brand, String model, String city, String channel, Map<String, String> customConditions, Map<String, Object> location) {
            this.appId = appId;
            this.appBuildNo = appBuildNo;
            this.deviceId = deviceId;
            this.networkType = networkType;
            this.appVersion = appVersion;
            this.platform = platform;
            this.osVersion = osVersion;
            this.brand = brand;
            this.model = model;
            this.city = city;
            this.channel = channel;
            this.customConditions = customConditions;
            this.location = location;
        }
    }
}
