/*
 * Reads heartbeat and reconnect settings as JSON strings from ConfigManager's PUSH namespace and
 * parses them with Gson on every call, without caching.
 */
package me.ele.sdk.taco.di.module;

import com.google.gson.internal.$Gson$Types;

import me.ele.configmanager.ConfigManager;
import me.ele.foundation.FrameworkApp;
import me.ele.mt.taco.common.GsonInstant;
import me.ele.sdk.taco.socket.HeartbeatConfig;

public class HttpConfigRepository implements HttpConfig {

    @Override
    public HeartbeatConfig heartbeatConfig() {
        // A missing key gives {}, so Gson returns a HeartbeatConfig with default field values
        // instead of null.
        String heartbeatString = ConfigManager.getString(FrameworkApp.PUSH, "heartbeat_config", "{}");
        return GsonInstant.getGson().fromJson(heartbeatString, HeartbeatConfig.class);
    }

    @Override
    public long[] retryStrategyConfig() {
        String intervalString = ConfigManager.getString(FrameworkApp.PUSH, "throttle_reconnect_intervals", "[]");
        // A missing key gives [] and so an empty array; the string [1000,2000] parses to {1000,
        // 2000}.
        return GsonInstant.getGson().fromJson(intervalString, $Gson$Types.arrayOf(long.class));
    }
}
