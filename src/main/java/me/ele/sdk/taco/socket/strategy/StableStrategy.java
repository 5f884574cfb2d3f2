package me.ele.sdk.taco.socket.strategy;

/**
 * Fixed-interval strategy: success, failure and try reports are ignored, so getHeartbeat always
 * returns the constructor value.
 */
public class StableStrategy implements IHeartbeatStrategy {

    private long interval;

    public StableStrategy(long interval) {
        this.interval = interval;
    }

    @Override
    public void setTry(int tryCount) {

    }

    @Override
    public void setSuccess() {

    }

    @Override
    public void setFailure() {

    }

    @Override
    public long getHeartbeat() {
        return interval;
    }

}
