/*
 * Acts as a reporting collector: instead of adding values, it takes the gathered map, copies up to
 * three entries of a nested map into repeated values of one HTTP header, and sends the whole map
 * as a risk event through Gandalf. The event body combines the base fields from buildBaseParams
 * with the collected data. That body is serialised with Gson, encrypted through NativeHelper, and
 * then wrapped together with the package name in a second JSON object. provide returns null, so a
 * chain that runs this collector passes null to any collector after it.
 */
package me.ele.deadpool;

import android.content.Context;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.ele.common.BaseValueProvider;
import me.ele.deadpool.collectors2.Collector;
import me.ele.foundation.Application;
import me.ele.foundation.Device;
import me.ele.foundation.EnvManager;
import me.ele.gandalf.EventType;
import me.ele.gandalf.Gandalf;
import me.ele.gandalf.RequestBodyFactory;
import me.ele.gandalf.extend.universal.CommonBaseEvent;

import okhttp3.Headers;
import okhttp3.RequestBody;

class RiskReporter implements Collector {
    /** Name of the header the collected values are sent under */
    private static final String headerKey = StringCipher.decode("");
    private static final String reserveKey = StringCipher.decode("");
    private static final String spareKey = StringCipher.decode("");

    /**
     * One shared Gson instance serves both serialisation passes in encryptPayload.
     */
    private static final Gson gson = new Gson();

    @Override
    public Map<String, Object> provide(Map<String, Object> data, Context context) {
        reportRisk(data);
        return null;
    }

    private static void reportRisk(final Map<String, Object> data) {

        final Headers.Builder builder = new Headers.Builder();

        // The nested entry is cast straight to Map, so a value of another type under that key
        // throws ClassCastException out of provide.
        Object nested = data.get(StringCipher.decode(""));
        if (nested != null) {
            Map properties = (Map) nested;
            Object rawValue = properties.get(StringCipher.decode(""));
            String value = null;
            if (rawValue != null) {
                // Values become text through String.valueOf. For example, "(abc)" is stripped to
                // "abc", "()" is stripped to an empty string and adds no header, and a lone "("
                // stays as it is because its last character is not ")".
                value = String.valueOf(rawValue);
                // strip surrounding parentheses
                if (value.length() > 0 && value.charAt(0) == '(' && value.charAt(value.length() - 1) == ')') {
                    value = value.substring(1, value.length() - 1);
                }
                if (value.length() > 0) {
                    // Each present value is added with Headers.Builder.add rather than set, so up
                    // to three values share the same header name, each behind its own prefix.
                    builder.add(headerKey, StringCipher.decode("") + value);
                }
            }

            rawValue = properties.get(StringCipher.decode(""));
            if (rawValue != null) {
                value = String.valueOf(rawValue);
                if (value.length() > 0) {
                    builder.add(headerKey, StringCipher.decode("") + value);
                }
            }

            rawValue = properties.get(StringCipher.decode(""));
            if (rawValue != null) {
                value = String.valueOf(rawValue);
                if (value.length() > 0) {
                    builder.add(headerKey, StringCipher.decode("") + value);
                }
            }
        }

        // Gandalf calls these overrides, so the headers and the body are computed at that point
        // from the captured builder and data map.
        Gandalf.sendExternalEvent(new CommonBaseEvent() {
            @Override
            public String serverUrl() {
                // EnvManager.isProduction chooses which of two encoded URLs is decoded and used.
                return StringCipher.decode(EnvManager.isProduction() ? "" : "");
            }

            @Override
            public Headers headers() {
                return builder.build();
            }

            @Override
            public RequestBody body() {
                // The base params are rebuilt on each body() call, so each call gets a fresh UUID
                // and fresh timestamps. The collected map goes in whole under one more key.
                Map<String, Object> params = buildBaseParams(EventType.RISK);
                params.put(StringCipher.decode(""), data);
                return RequestBodyFactory.JSON.createBody(encryptPayload(params));
            }
        });
    }

    private static Map<String, Object> buildBaseParams(EventType eventType) {
        Map<String, Object> params = new HashMap();
        params.put(StringCipher.decode(""), BaseValueProvider.nextId());
        params.put(StringCipher.decode(""), UUID.randomUUID().toString());
        // The seconds value uses integer division, so 12345678 ms becomes 12345. The next line
        // reads the clock again, so the two timestamps can differ slightly.
        params.put(StringCipher.decode(""), System.currentTimeMillis() / 1000l);
        params.put(StringCipher.decode(""), System.currentTimeMillis());
        params.put(StringCipher.decode(""), eventType.getType());
        params.put(StringCipher.decode(""), Device.getNetworkTypeAsString());
        params.put(StringCipher.decode(""), Gandalf.getApplication().getPackageName());
        params.put(StringCipher.decode(""), Device.getAppUUID());
        params.put(StringCipher.decode(""), Device.getFoundationDeviceId());
        params.put(StringCipher.decode(""), BaseValueProvider.startId());
        params.put(StringCipher.decode(""), Application.getVersionName());
        params.put(StringCipher.decode(""), Application.getVersionCode());
        params.put(StringCipher.decode(""), Application.getPackageName());
        return params;
    }

    private static String encryptPayload(Map<String, Object> data) {
        String json = gson.toJson(data);
        // Only the inner JSON passes through NativeHelper.encrypt; the outer object holding the
        // package name and the wrapper map stays plain JSON.
        String encryptedData = NativeHelper.encrypt(Gandalf.getApplication(), json);

        Map<String, Object> payloadData = new HashMap();
        payloadData.put(StringCipher.decode(""), encryptedData);
        Map<String, Object> payload = new HashMap();
        payload.put(StringCipher.decode(""), Gandalf.getApplication().getPackageName());
        payload.put(StringCipher.decode(""), payloadData);

        return gson.toJson(payload);
    }
}
