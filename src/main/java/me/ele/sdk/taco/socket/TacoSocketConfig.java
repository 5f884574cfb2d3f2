/*
 * Holds the connection and credential settings for the socket. It moves them between a host:port
 * string, Android Intent extras and a JSON string in shared preferences, the last two under the
 * key taco_socket_config. isValid gates loading and the Intent store: a config that lacks app key,
 * secret, token or host, or has port -1, is never returned from fromCache or fromIntent and is not
 * put into an Intent. equals and hashCode compare the same eight fields.
 */
package me.ele.sdk.taco.socket;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.mt.taco.common.GsonInstant;
import me.ele.util.SharedPreferencesUtils;

/**
 * config
 */
public class TacoSocketConfig implements Serializable {
    @SerializedName("appKey")
    public String appKey;
    @SerializedName("appSecret")
    public String appSecret;
    @SerializedName("token")
    public String token;
    @SerializedName("host")
    public String host;
    @SerializedName("port")
    public int port = -1;
    @SerializedName("isSSL")
    public boolean isSSL;
    @SerializedName("shardingKey")
    public String shardingKey;
    @SerializedName("shadingVal")
    public String shadingVal;

    /**
     * This no-arg constructor gives Gson an instance to fill when it reads cached JSON.
     */
    private TacoSocketConfig() {
    }

    public TacoSocketConfig(String appKey, String appSecret, String token, String hostPort, boolean isSSL, String shardingKey, String shadingVal) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.token = token;
        this.isSSL = isSSL;
        this.shardingKey = shardingKey;
        this.shadingVal = shadingVal;

        if (!TextUtils.isEmpty(hostPort)) {
            // Example: a.b:443 sets host a.b and port 443. Text without exactly one colon, such as
            // an IPv6 literal or a bare host, leaves host null and port -1. A non-numeric port
            // keeps the host but leaves port -1, so the config is invalid either way.
            String[] hap = hostPort.split(":");
            if (hap.length == 2) {
                this.host = hap[0];
                try {
                    this.port = Integer.valueOf(hap[1]);
                } catch (NumberFormatException nfe) {
                    //noop
                }
            }
        }
    }

    public static TacoSocketConfig fromCache() {
        String config = SharedPreferencesUtils.getString("taco_socket_config", null);
        try {
            if (!TextUtils.isEmpty(config)) {
                // Malformed JSON, or a null result that then fails on isValid, throws and is
                // swallowed by the catch below, which gives null.
                TacoSocketConfig socketConfig = GsonInstant.getGson().fromJson(config, TacoSocketConfig.class);
                if (socketConfig.isValid()) {
                    return socketConfig;
                }
            }
        } catch (Throwable ignore) {
        }

        return null;
    }

    public static TacoSocketConfig fromIntent(Intent intent) {
        // The cast expects the extra to have been stored by putIntent; an absent extra yields
        // null.
        TacoSocketConfig socketConfig = (TacoSocketConfig) intent.getSerializableExtra("taco_socket_config");
        if (socketConfig != null && socketConfig.isValid()) {
            return socketConfig;
        }

        return null;
    }

    public boolean putIntent(Intent intent) {
        if (isValid()) {
            intent.putExtra("taco_socket_config", this);
            return true;
        }

        return false;
    }


    public boolean isValid() {
        return !(TextUtils.isEmpty(appKey)
                || TextUtils.isEmpty(appSecret)
                || TextUtils.isEmpty(token)
                || TextUtils.isEmpty(host)
                || port == -1);
    }

    public static void clean() {
        SharedPreferencesUtils.putString("taco_socket_config", null);
    }

    public void saveConfigCache() {
        // Saves without checking isValid; fromCache checks again on load.
        SharedPreferencesUtils.putString("taco_socket_config", GsonInstant.getGson().toJson(this));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TacoSocketConfig that = (TacoSocketConfig) o;

        if (port != that.port) {
            return false;
        }
        if (isSSL != that.isSSL) {
            return false;
        }
        // appKey, appSecret, token and host are dereferenced directly, so these comparisons assume
        // this object is valid. The sharding fields below accept null.
        if (!appKey.equals(that.appKey)) {
            return false;
        }
        if (!appSecret.equals(that.appSecret)) {
            return false;
        }
        if (!token.equals(that.token)) {
            return false;
        }
        if (!host.equals(that.host)) {
            return false;
        }
        if (shardingKey != null ? !shardingKey.equals(that.shardingKey) : that.shardingKey != null) {
            return false;
        }
        return shadingVal != null ? shadingVal.equals(that.shadingVal) : that.shadingVal == null;

    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals with the usual 31 multiplier, so equal configs give
        // the same hash; the first four fields must be non-null here too.
        int result = appKey.hashCode();
        result = 31 * result + appSecret.hashCode();
        result = 31 * result + token.hashCode();
        result = 31 * result + host.hashCode();
        result = 31 * result + port;
        result = 31 * result + (isSSL ? 1 : 0);
        result = 31 * result + (shardingKey != null ? shardingKey.hashCode() : 0);
        result = 31 * result + (shadingVal != null ? shadingVal.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TacoSocketConfig{" +
                "appKey='" + appKey + '\'' +
                ", appSecret='" + appSecret + '\'' +
                ", token='" + token + '\'' +
                ", host='" + host + '\'' +
                ", port=" + port +
                ", isSSL=" + isSSL +
                ", shardingKey='" + shardingKey + '\'' +
                ", shadingVal='" + shadingVal + '\'' +
                '}';
    }
}
