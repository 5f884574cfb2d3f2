/*
 * Sends messages at fixed levels to a list of outputs, passing on only those whose level is at
 * least the logger's threshold; each call builds a LogEvent carrying this logger's tag.
 */
package me.ele.mt.dlogger;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>默认的ILogger实现</p>
 */

public class Logger implements ILogger {

    /**
     * Levels rise with severity, and TRACE sits above ERROR, so any threshold that lets errors
     * through also lets trace messages through.
     */
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int TRACE = 7;

    private final String tag;

    private List<LogEventOutput> logEventOutputs;

    /**
     * 0 lies below every level, so a new logger passes all messages until setThreshold raises the
     * threshold.
     */
    private int threshold = 0 ;

    public Logger(String tag) {
        this.tag = tag;
    }

    @Override
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public void addLogEventOutput(LogEventOutput logEventOutput) {
        // The list is created on the first add; until then, log does nothing.
        if (logEventOutputs == null) {
            logEventOutputs = new ArrayList<>();
        }

        logEventOutputs.add(logEventOutput);
    }

    @Override
    public void d(String msg) {
        log(DEBUG, tag, msg, null);
    }

    @Override
    public void d(String msg, Throwable throwable) {
        log(DEBUG, tag, msg, throwable);
    }

    @Override
    public void v(String msg) {
        log(VERBOSE, tag, msg, null);
    }

    @Override
    public void e(String msg) {
        log(ERROR, tag, msg, null);
    }

    @Override
    public void trace(String msg) {
        log(TRACE, tag, msg, null);
    }

     void log(int level, String tag, String msg, Throwable throwable) {
        log(new LogEvent(level, tag, msg, throwable));
    }

    void log(LogEvent logEvent) {
        if (isEnableLogLevel(logEvent.level) && logEventOutputs != null) {
            for (LogEventOutput e : logEventOutputs) {
                e.log(logEvent);
            }
        }
    }

    private boolean isEnableLogLevel(int level) {
        // For example, a threshold of WARN (5) passes WARN, ERROR and TRACE but drops DEBUG (3)
        // and VERBOSE (2).
        return threshold <= level;
    }
}
