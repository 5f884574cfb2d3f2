package me.ele.mt.dlogger;

/**
 * <p>日志监听器</p>
 */

public interface LogEventOutput {
    /**
     * 当日志产生的时候回调
     *
     * @param logEvent 日志对象
     */
    void log(LogEvent logEvent);
}
