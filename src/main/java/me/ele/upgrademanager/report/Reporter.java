/*
 * Sends a fire-and-forget JSON status report for an upgrade. report builds a POST to the
 * production or beta report endpoint, which is chosen once from the environment. It enqueues the
 * call asynchronously and returns a Cancellable that cancels it. The body comes from
 * RequestEntity, which pairs the target version and build number with the installed version,
 * version code, package name, device id and status label.
 */
package me.ele.upgrademanager.report;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;

import me.ele.foundation.Application;
import me.ele.foundation.Device;
import me.ele.foundation.EnvManager;
import me.ele.okhttp.OkHttpFactory;
import me.ele.patch.report.ReportEnv;
import me.ele.upgrademanager.download.Cancellable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Reporter {

    /**
     * Chosen once when the class loads; it also decides which client flavor client() builds.
     */
    private static ReportEnv env = EnvManager.isProduction() ? ReportEnv.PRODUCTION : ReportEnv.BETA;

    public static Cancellable report(Status status, String version, String buildNo) {
        // A null status is rejected up front because building the body calls status.label().
        if (status == null) {
            throw new IllegalArgumentException("status == null");
        }
        final Call call = client().newCall(
                new Request.Builder()
                        .post(createBody(status, version, buildNo))
                        .url(env.url()).build());
        // Both outcomes are ignored, so a failed report is neither retried nor surfaced to the
        // caller.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // ignore
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // ignore
                if (response != null && response.body() != null) {
                    response.body().close();
                }
            }
        });
        // Cancelling only aborts the enqueued call; nothing else depends on it.
        return new Cancellable() {
            @Override
            public void cancel() {
                call.cancel();
            }
        };
    }

    /**
     * A fresh client is built for every report; its first flag is true only in production.
     */
    private static OkHttpClient client() {
        return OkHttpFactory.newClient(env == ReportEnv.PRODUCTION, false);
    }

    private static RequestBody createBody(Status status, String version, String buildNo) {
        Gson gson = new Gson();
        String content = gson.toJson(RequestEntity.create(status, version, buildNo));
        // Serialized with a default Gson, so field names come from the SerializedName annotations:
        // for example appBuildNo is sent as buildNo and releaseStatLabel as stat.
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), content);
    }

    private static class RequestEntity {
        @SerializedName("appId")
        public String appId;
        @SerializedName("appVersion")
        public String appVersion;
        @SerializedName("buildNo")
        public String appBuildNo;
        @SerializedName("localAppVersion")
        public String localAppVersion;
        @SerializedName("localAppBuildNo")
        public String localAppBuildNo;
        @SerializedName("deviceId")
        public String deviceId;
        @SerializedName("platform")
        public String platform;
        @SerializedName("type")
        public String type;
        @SerializedName("stat")
        public int releaseStatLabel;

        /**
         * version and buildNo describe the upgrade target, while the local fields come from the
         * running app; platform and type are fixed strings.
         */
        private static RequestEntity create(Status status, String version, String buildNo) {
            return new RequestEntity(Application.getPackageName(),
                    version,
                    buildNo,
                    Application.getVersionName(),
                    String.valueOf(Application.getVersionCode()),
                    Device.getAppUUID(),
                    "Android",
                    "upgrade",
                    status.label());
        }

        public RequestEntity(String appId, String appVersion, String appBuildNo, String localAppVersion, String localAppBuildNo, String deviceId, String platform, String type, int releaseStatLabel) {
            this.appId = appId;
            this.appVersion = appVersion;
            this.appBuildNo = appBuildNo;
            this.localAppVersion = localAppVersion;
            this.localAppBuildNo = localAppBuildNo;
            this.deviceId = deviceId;
            this.platform = platform;
            this.type = type;
            this.releaseStatLabel = releaseStatLabel;
        }
    }
}
