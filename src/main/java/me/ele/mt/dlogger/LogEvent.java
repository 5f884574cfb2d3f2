package me.ele.mt.dlogger;

/**
 * One log call, as handed to each LogEventOutput.
 */
public class LogEvent {
    public final int level;
    public final String tag;
    public final String msg;
    public final Throwable throwable;

    public LogEvent(int level, String tag, String msg, Throwable throwable) {
        this.level = level;
        this.tag = tag;
        this.msg = msg;
        this.throwable = throwable;
    }
}
