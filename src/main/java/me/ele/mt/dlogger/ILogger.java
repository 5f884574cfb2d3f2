package me.ele.mt.dlogger;

/**
 * <p>ILogger 接口,定义日志接口</p>
 */

public interface ILogger {
    /**
     * 设置阈值 可以输出的日志级别
     *
     * @param threshold 阈值
     */
    void setThreshold(int threshold);

    /**
     * debug级别的日志
     *
     * @param msg 日志信息
     */
    void d(String msg);

    /**
     * debug级别的日志
     *
     * @param msg 日志信息
     */
    void d(String msg, Throwable throwable);

    /**
     * verbose级别日志
     *
     * @param msg
     */
    void v(String msg);

    /**
     * 错误的日志
     *
     * @param msg
     */
    void e(String msg);

    /**
     * 附加一个日志输出
     */
    void addLogEventOutput(LogEventOutput logEventOutput);

    /**
     * trace级别的日志
     *
     * @param msg
     */
    void trace(String msg);
}
