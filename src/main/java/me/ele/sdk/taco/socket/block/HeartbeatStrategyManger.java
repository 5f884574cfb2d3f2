/*
 * Forwards every heartbeat strategy call to whichever of two strategies is current, starting with
 * the fixed foreground one. switchSmart and switchStable only swap the delegate. Both strategy
 * objects are created once in the constructor and live as long as the manager, so neither is
 * rebuilt on a switch.
 */
package me.ele.sdk.taco.socket.block;

import me.ele.sdk.taco.di.module.HttpConfig;
import me.ele.sdk.taco.socket.HeartbeatConfig;
import me.ele.sdk.taco.socket.strategy.IHeartbeatStrategy;
import me.ele.sdk.taco.socket.strategy.SmartStrategy;
import me.ele.sdk.taco.socket.strategy.StableStrategy;

/**
 * 心跳策略管理类
 */

public class HeartbeatStrategyManger implements IHeartbeatStrategy {

    private IHeartbeatStrategy stableStrategy;
    private IHeartbeatStrategy smartStrategy;
    private IHeartbeatStrategy heartbeatStrategy;

    public HeartbeatStrategyManger(HttpConfig httpConfig) {
        HeartbeatConfig heartbeatConfig = httpConfig.heartbeatConfig();
        stableStrategy = new StableStrategy(heartbeatConfig.foregroundHeart);
        // Built from the background bounds, step and ready count of the same HeartbeatConfig.
        smartStrategy = new SmartStrategy(heartbeatConfig.backgroundHeart.minHeart,
                heartbeatConfig.backgroundHeart.maxHeart,
                heartbeatConfig.backgroundHeart.heartStep,
                heartbeatConfig.backgroundHeart.readyCount);
        // The stable strategy stays active until switchSmart is called.
        heartbeatStrategy = stableStrategy;
    }

    @Override
    public void setFailure() {
        heartbeatStrategy.setFailure();
    }

    @Override
    public long getHeartbeat() {
        return heartbeatStrategy.getHeartbeat();
    }

    @Override
    public void setSuccess() {
        heartbeatStrategy.setSuccess();
    }

    @Override
    public void setTry(int maxTry) {
        heartbeatStrategy.setTry(maxTry);
    }

    public void switchStable() {
        this.heartbeatStrategy = this.stableStrategy;
    }

    public void switchSmart() {
        this.heartbeatStrategy = this.smartStrategy;
    }

}
