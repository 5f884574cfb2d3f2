/*
 * Sends patch status reports to the ack endpoint as fire-and-forget JSON POSTs. report checks its
 * arguments and tells AndurilPatch when the status is INSTALLED. It then builds a RequestEntity
 * from app and device details plus the static patch version, and enqueues the call on a fresh
 * OkHttp client. The returned Cancellable only cancels that one call. setPatchVersion sets shared
 * static state that every later report includes, so it should run before reporting.
 */
package me.ele.patch.report;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;

import me.ele.foundation.Application;
import me.ele.foundation.Device;
import me.ele.foundation.EnvManager;
import me.ele.okhttp.OkHttpFactory;
import me.ele.patch.AndurilPatch;
import me.ele.patch.download.Cancellable;
import me.ele.patch.exposed.PatchType;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Reporter {

    /**
     * The environment is fixed once at class load: production builds report to PRODUCTION and
     * every other build to BETA.
     */
    private static ReportEnv env = EnvManager.isProduction() ? ReportEnv.PRODUCTION : ReportEnv.BETA;

    private static String version;

    public static void setPatchVersion(String patchVersion) {
        version = patchVersion;
    }

    public static Cancellable report(Status status, final PatchType type) {
        if (status == null || type == null) {
            throw new IllegalArgumentException("status == null or type == null");
        }

        // The install notification fires before the request is sent and whether or not the report
        // later succeeds.
        notifyIfInstalled(status);

        final Call call = client().newCall(new Request.Builder().post(createBody(status, type))
                .url(env.url())
                .build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing the body returns the connection to the client.
                if (response != null) {
                    response.body()
                            .close();
                }
            }
        });
        return new Cancellable() {

            @Override
            public void cancel() {
                call.cancel();
            }
        };
    }

    private static void notifyIfInstalled(Status status) {
        if (status == Status.INSTALLED) {
            AndurilPatch.notifyPatchInstalled();
        }
    }

    private static OkHttpClient client() {
        // A new client is built for every report, and the first flag is true only when reporting
        // to PRODUCTION.
        return OkHttpFactory.newClient(env == ReportEnv.PRODUCTION, false);
    }

    private static RequestBody createBody(Status status, PatchType type) {
        // A plain new Gson() skips null fields by default, so a null patch version or device id
        // leaves that key out of the body.
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), new Gson().toJson(RequestEntity.create(status, type)));
    }

    private static class RequestEntity {

        @SerializedName("appId")
        public String appId;
        @SerializedName("appVersion")
        public String appVersion;
        @SerializedName("buildNo")
        public String appBuildNumber;
        @SerializedName("deviceId")
        public String deviceId;
        @SerializedName("platform")
        public String platform;
        @SerializedName("patchType")
        public String patchType;
        @SerializedName("patchVersion")
        public String patchVersion;
        /**
         * type is always the literal "patch", and stat carries the Status label as an int.
         */
        @SerializedName("type")
        public String type;
        @SerializedName("stat")
        public int releaseStatLabel;

        /**
         * Reads the package name, version name, version code as a string and app UUID at call
         * time, with the fixed platform "Android". patchVersion is whatever the static field holds
         * at that moment.
         */
        private static RequestEntity create(Status status, PatchType type) {
            return new RequestEntity(Application.getPackageName(), Application
                    .getVersionName(), String.valueOf(Application.getVersionCode()), Device
                    .getAppUUID(), "Android", type.getPatchType(), version, "patch", status
                    .label());
        }

        public RequestEntity(String appId,
                             String appVersion,
                             String appBuildNumber,
                             String deviceId,
                             String platform,
                             String patchType,
                             String patchVersion,
                             String type,
                             int releaseStatLabel) {
            this.appId = appId;
            this.appVersion = appVersion;
            this.appBuildNumber = appBuildNumber;
            this.deviceId = deviceId;
            this.platform = platform;
            this.patchType = patchType;
            this.patchVersion = patchVersion;
            this.type = type;
            this.releaseStatLabel = releaseStatLabel;
        }
    }

}
