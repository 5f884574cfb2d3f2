package me.ele.mt.dlogger;

/**
 * Creates a logger for a name. The repository calls it only on a cache miss.
 */
public interface LoggerFactory {
    /**
     * @param name tag
     * @return log
     */
    ILogger makeNewLoggerInstance(String name);
}
