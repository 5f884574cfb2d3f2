/*
 * Source of the heartbeat settings and of the reconnect intervals as a long array.
 */
package me.ele.sdk.taco.di.module;

import me.ele.sdk.taco.socket.HeartbeatConfig;

public interface HttpConfig {
    HeartbeatConfig heartbeatConfig();

    long[]  retryStrategyConfig();
}
