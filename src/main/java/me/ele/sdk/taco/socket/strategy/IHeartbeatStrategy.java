package me.ele.sdk.taco.socket.strategy;

/**
 * Interval source for heartbeats, fed with success, failure and try-count results.
 */
public interface IHeartbeatStrategy {

    void setSuccess();

    void setFailure();

    void setTry(int tryCount);

    long getHeartbeat();

}
