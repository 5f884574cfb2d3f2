/*
 * Creates a Logger for the given name with a single output, which writes to the Android system
 * log.
 */
package me.ele.mt.dlogger;

/**
 * <p>默认的日志工厂类</p>
 */

public class DefaultLoggerFactory implements LoggerFactory {

    @Override
    public ILogger makeNewLoggerInstance(String name) {
        ILogger result = new Logger(name);
        result.addLogEventOutput(new AndroidLogger());
        return result;
    }

}
