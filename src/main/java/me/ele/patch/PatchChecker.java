/*
 * Asks the patch server whether a newer patch exists for this app and device. check turns a
 * PatchRequest into a JSON POST to the environment's update URL, enqueues it on the OkHttp client
 * and returns a Cancellable wrapping the call. The reply is parsed into a ResponseResult. When its
 * code is 200 and it carries data, the version is reported, saved as the checked version through
 * the owning Shallow, and passed to the listener; with code 200 and no data the listener gets
 * onNoPatch. All listener calls go through the wrapper from Util.wrapToMain.
 */
package me.ele.patch;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;

import me.ele.common.BaseValueProvider;
import me.ele.foundation.Application;
import me.ele.foundation.Device;
import me.ele.patch.download.Cancellable;
import me.ele.patch.exposed.PatchType;
import me.ele.patch.manager.PatchListener;
import me.ele.patch.model.PatchInfo;
import me.ele.patch.report.Reporter;
import me.ele.patch.report.Status;
import me.ele.upgrademanager.Util;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class PatchChecker {

    /**
     * Owning Shallow; used only to record the checked patch version once the server returns one.
     */
    private Shallow shallow;
    private OkHttpClient client;

    public PatchChecker(Shallow shallow, OkHttpClient client) {
        this.shallow = shallow;
        this.client = client;
    }

    /**
     * Returns at once without waiting for the server. The outcome arrives through the callback
     * from createCallback, and cancel() just cancels the underlying OkHttp call.
     */
    public Cancellable check(PatchRequest request) {
        final Call call = client.newCall(buildRequest(request));
        call.enqueue(
                createCallback(request.listener(), request.enableLog(), request.patchType()));
        return new Cancellable() {
            @Override
            public void cancel() {
                call.cancel();
            }
        };
    }

    private Request buildRequest(PatchRequest request) {
        return new Request.Builder()
                .url(request.patchEnv().getUpdatePatchUrl())
                .post(createRequestBody(request))
                .build();
    }

    /**
     * A new Gson serializes the entity on each call, and the JSON text is logged only when the
     * request enabled logging.
     */
    private RequestBody createRequestBody(PatchRequest request) {
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        PatchRequestEntity requestEntity = PatchRequestEntity.create(request);
        String body = new Gson().toJson(requestEntity);
        if (request.enableLog()) {
            Log.i(TAG, "check patch body: " + body);
        }
        return RequestBody.create(mediaType, body);
    }

    /**
     * The listener is wrapped once here, so both result branches below use the same wrapper.
     * enableLog and type are captured for the asynchronous callback.
     */
    private Callback createCallback(PatchListener listener, final boolean enableLog, final PatchType type) {

        final PatchListener mainListener = Util.wrapToMain(PatchListener.class, listener);

        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures are only logged, and only with enableLog; the listener gets no
                // callback for them.
                if (enableLog) {
                    Log.i(TAG, "", e);
                }
            }

            @SuppressWarnings("ConstantConditions")
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx HTTP status, such as 404 or 500, closes the response and returns
                // without telling the listener.
                if (response == null || !response.isSuccessful()) {
                    if (response != null) {
                        response.close();
                    }
                    return;
                }
                try {
                    String content = response.body().string();
                    if (enableLog) {
                        Log.i(TAG, "Patch response is: " + content);
                    }
                    ResponseResult result = BaseValueProvider.singleGson().fromJson(content,
                                                                                    ResponseResult.class);
                    // This is the code field inside the JSON body, not the HTTP status. Any other
                    // value, say 500 in the body of an HTTP 200 reply, produces no listener
                    // callback.
                    if (result.code() == 200) {
                        PatchInfo info = result.data();
                        if (info == null) {
                            mainListener.onNoPatch();
                        } else {
                            // Order matters here. The version is set on Reporter before the
                            // REQUESTED report, and it is saved as checked before the listener
                            // runs, so a later notifyPatchInstalled can promote it to installed.
                            Reporter.setPatchVersion(info.getVersion());
                            Reporter.report(Status.REQUESTED, type);
                            shallow.updateCheckedPatch(info.getVersion());
                            mainListener.onNewPatch(info);
                        }
                    }
                } catch (JsonSyntaxException | NullPointerException e) {
                    if (enableLog) {
                        Log.i(TAG, "", e);
                    }
                }
            }
        };
    }

    /**
     * Wire format of the check request. The SerializedName values fix the JSON keys, so renaming a
     * Java field does not change the payload.
     */
    private static class PatchRequestEntity {

        @SerializedName("appId")
        public String appId;

        @SerializedName("deviceId")
        public String deviceId;

        @SerializedName("patchVersion")
        public String patchVersion;

        @SerializedName("patchType")
        public String patchType;

        @SerializedName("appVersion")
        public String appVersion;

        @SerializedName("platform")
        public String platform;

        @SerializedName("osVersion")
        public String osVersion;

        @SerializedName("appBuildNo")
        public String appBuildNo;

        @SerializedName("brand")
        public String brand;

        @SerializedName("model")
        public String model;

        @SerializedName("city")
        public String city;

        @SerializedName("channel")
        public String channel;

        /**
         * Combines the caller's values (patch version, patch type, build number, city) with values
         * read from the app, device and channel providers. The platform is always the literal
         * Android.
         */
        public static PatchRequestEntity create(PatchRequest request) {
            return new PatchRequestEntity(Application.getPackageName(),
                                          Device.getAppUUID(),
                                          request.patchVersion(),
                                          request.patchType().getPatchType(),
                                          Application.getVersionName(),
                                          "Android",
                                          Device.getOSVersion(),
                                          request.appBuildVersion(),
                                          Device.getBrand(),
                                          Device.getModel(),
                                          request.city(),
                                          BaseValueProvider.channel());
        }

        /**
         * Every parameter is a String, so the argument order in create must match this order
         * exactly; swapping two of them still compiles but sends wrong fields.
         */
        public PatchRequestEntity(String appId,
                                  String deviceId,
                                  String patchVersion,
                                  String patchType,
                                  String appVersion,
                                  String platform,
                                  String osVersion,
                                  String appBuildNo,
                                  String brand,
                                  String model,
                                  String city,
                                  String channel) {

            this.appId = appId;
            this.deviceId = deviceId;
            this.patchVersion = patchVersion;
            this.patchType = patchType;
            this.appVersion = appVersion;
            this.platform = platform;
            this.osVersion = osVersion;
            this.appBuildNo = appBuildNo;
            this.brand = brand;
            this.model = model;
            this.city = city;
            this.channel = channel;
        }

        @Override
        public String toString() {
            return "PatchRequestEntity{" +
                    "appId='" + appId + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    ", patchVersion='" + patchVersion + '\'' +
                    ", patchType='" + patchType + '\'' +
                    ", appVersion='" + appVersion + '\'' +
                    ", platform='" + platform + '\'' +
                    ", osVersion='" + osVersion + '\'' +
                    ", appBuildNo='" + appBuildNo + '\'' +
                    ", brand='" + brand + '\'' +
                    ", model='" + model + '\'' +
                    ", city='" + city + '\'' +
                    ", channel='" + channel + '\'' +
                    '}';
        }
    }

    private static final String TAG = "PatchChecker";
}
