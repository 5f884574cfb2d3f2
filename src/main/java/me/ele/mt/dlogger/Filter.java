/*
 * Decides by name which loggers stay silent; returning true suppresses the logger.
 */
package me.ele.mt.dlogger;

/**
 * 拦截器用于拦截不输出日志的tag
 */

public interface Filter {
    boolean filter(String name);
}
