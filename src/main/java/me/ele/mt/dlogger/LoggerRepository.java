/*
 * Looks up or creates the logger for a name, using the given threshold and factory.
 */
package me.ele.mt.dlogger;

/**
 * <p>ILogger仓库</p>
 */

public interface LoggerRepository {
    ILogger getLogger(String name, int threshold, LoggerFactory loggerFactory);
}
