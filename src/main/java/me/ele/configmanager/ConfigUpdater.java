/*
 * Fetches online configuration over HTTPS. update() posts a JSON body describing the app, the
 * device, the registered SDKs and the cached config version to the environment's URL, with one
 * request in flight at a time. On a response with code 200, the newest SDK data goes straight to
 * SdkConfigManager. The app config and the SDK parameters are passed to the registered
 * ConfigRequestedListener.
 */
package me.ele.configmanager;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.common.Debuger;
import me.ele.foundation.Application;
import me.ele.foundation.Device;
import me.ele.okhttp.OkHttpFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigUpdater {
    private SdkConfigManager sdkConfigManager;

    public ConfigUpdater(SdkConfigManager sdkConfigManager) {
        this.sdkConfigManager = sdkConfigManager;
    }

    interface ConfigRequestedListener {
        void onConfigRequested(String appVersion, String configVersion, String configString, String sdkParamString);
    }

    private ConfigRequestedListener listener;

    public void setConfigRequestedListener(ConfigRequestedListener listener) {
        this.listener = listener;
    }

    /**
     * True while a request is in flight; update() calls made in the meantime are dropped, not
     * queued.
     */
    private AtomicBoolean lock = new AtomicBoolean(false);
    private OkHttpClient client = OkHttpFactory.newHttpsClient();
    private Gson gson = new Gson();

    public void update(ConfigEnv env, String configVersion) {
        if (lock.compareAndSet(false, true)) {
            Call call = client.newCall(createRequest(env, configVersion));
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Cleared first on both failure and response, so a later update can run even
                    // if the parsing below throws.
                    lock.set(false);
                    Debuger.debug("ConfigUpdater", "", e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    lock.set(false);
                    if (response != null && response.body() != null) {
                        try {
                            String text = response.body().string();
                            Debuger.debug("ConfigUpdater", text);
                            JSONObject jsonObject = new JSONObject(text);
                            // getInt throws when "code" is missing, which is caught below; any
                            // other code changes nothing and calls no listener.
                            if (200 == jsonObject.getInt("code")) {
                                // The newest SDK data is stored before the listener is called; a
                                // missing "sdkData" passes null.
                                sdkConfigManager.newConfig(jsonObject.optString("sdkData", null), true);
                                String sdkParam = jsonObject.optString("sdkParam", null);
                                JSONObject data = jsonObject.optJSONObject("data");
                                if (listener != null) {
                                    if (data != null) {
                                        // The running app version is passed on, so Cache ties the
                                        // stored config to this version.
                                        String appVersion = Application.getVersionName();
                                        String configVersion = data.optString("configVersion", null);
                                        String configString = data.optString("configValue", null);
                                        listener.onConfigRequested(appVersion, configVersion, configString, sdkParam);
                                        return;
                                    }
                                    // Without "data", the listener gets a null app version, so
                                    // ConfigManager keeps the cached app config and only notifies.
                                    listener.onConfigRequested(null, null, null, null);
                                }
                            }
                        } catch (JSONException | RuntimeException e) {
                            Debuger.debug("ConfigUpdater", "response error", e);
                        }
                    }
                }
            });
        }
    }

    private Request createRequest(ConfigEnv env, String configVersion) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", Application.getPackageName());
        map.put("platform", "Android");
        map.put("appVersion", Application.getVersionName());
        map.put("buildNo", Application.getVersionCode());
        map.put("deviceId", Device.getAppUUID());
        map.put("osVersion", Device.getOSVersion());
        map.put("sdkInfo", sdkConfigManager.getRegedit());
        try {
            // configVersion is sent only when it parses as an int, e.g. "12" goes out as 12; a
            // null or non-numeric cached version leaves the key out.
            map.put("configVersion", Integer.parseInt(configVersion));
        } catch (RuntimeException ignore) {
        }
        Debuger.debug("ConfigUpdater", gson.toJson(map));
        return new Request.Builder()
                .addHeader("User-Agent", OkHttpFactory.getUserAgent())
                .url(env.getUrl())
                .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), gson.toJson(map)))
                .build();
    }
}
