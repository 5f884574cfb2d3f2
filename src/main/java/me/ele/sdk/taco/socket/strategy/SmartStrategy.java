/*
 * Adapts the heartbeat interval between min and max by step. The first readyCount successes keep
 * it at min. After that, each getHeartbeat call raises it by step unless a failure marked it
 * stable or the last success came too soon. Each failure lowers it by step and restarts the
 * warm-up.
 */
package me.ele.sdk.taco.socket.strategy;

import me.ele.mt.dlogger.ILogger;
import me.ele.mt.taco.common.L;

public class SmartStrategy implements IHeartbeatStrategy {

    private int   readyCount;
    private int   readyCurrent;
    private long  min;
    private long  max;
    private long  current;
    private long  step;
    private long  successTime;
    private boolean redundancyHeartbeat;
    private boolean isStable;

    public SmartStrategy(long min, long max, long step, int readyCount) {
        this.min = min;
        this.max = max;
        this.step = step;
        this.readyCount = readyCount;
        current = min;
    }

    @Override
    public void setTry(int tryCount) {

    }

    @Override
    public void setFailure() {
        ILogger logger = L.getLogger("SmartStrategy");
        logger.v("heartbeat failure");
        isStable = true;
        current = current - step;
        readyCurrent = 0;
        current = Math.max(current, min);
        // Dropping to min clears the stable flag, so the interval can grow again once warm-up
        // passes.
        if (current == min) {
            isStable = false;
        }
    }

    @Override
    public long getHeartbeat() {
        if (readyCurrent < readyCount) {
            return min;
        }

        if (!isStable && !redundancyHeartbeat) {
            current = Math.min(current + step, max);
        }
        return current;
    }

    @Override
    public void setSuccess() {
        ILogger logger = L.getLogger("SmartStrategy");
        logger.v("heartbeat success");
        if (readyCurrent < readyCount) {
            readyCurrent++;
        } else {
            long currentTime = System.currentTimeMillis();
            long timeStep = currentTime - successTime;
            // current is treated as seconds against a millisecond gap; e.g. current 30 and
            // successes 20000 ms apart marks the heartbeat redundant, which halts growth.
            redundancyHeartbeat = timeStep <= (current * 1000);
        }
        this.successTime = System.currentTimeMillis();
    }
}
