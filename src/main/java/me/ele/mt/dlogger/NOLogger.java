/*
 * A logger that discards every message and every output added to it. The repository returns it for
 * names the filter rejects, so callers can log to it like any other logger.
 */
package me.ele.mt.dlogger;

/**
 * <p>不输出日志的Logger</p>
 */

public class NOLogger implements ILogger{

    private int threshold;

    @Override
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public void d(String msg) {

    }

    @Override
    public void d(String msg, Throwable throwable) {

    }

    @Override
    public void v(String msg) {

    }

    @Override
    public void e(String msg) {

    }

    @Override
    public void addLogEventOutput(LogEventOutput logEventOutput) {

    }

    @Override
    public void trace(String msg) {

    }
}
