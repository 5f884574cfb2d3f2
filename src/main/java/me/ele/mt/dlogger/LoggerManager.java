/*
 * Hands out loggers by name. It holds a filter, a factory and a threshold set through Build, and
 * passes them to a single repository created on first use. Because the repository caches loggers
 * by name, these settings shape only loggers that have not yet been requested.
 */
package me.ele.mt.dlogger;

/**
 * <p>日志管理器</p>
 */

public class LoggerManager {

    private LoggerRepository loggerRepository;
    private final Filter filter;
    private final LoggerFactory loggerFactory;
    private final int threshold;

    private LoggerManager(Build build) {
        this.filter = build.filter;
        this.loggerFactory = build.loggerFactory;
        this.threshold = build.threshold;
    }

    /**
     * Uses Build's defaults: no filter, the shared DefaultLoggerFactory and threshold 0, so every
     * level is logged.
     */
    public LoggerManager() {
        this(new Build());
    }

    /**
     * 获取ILogger对象
     *
     * @param name 一般用于日志的tag
     * @return ILogger
     */
    public ILogger getLogger(String name) {
        return getLoggerRepository().getLogger(name, threshold, loggerFactory);
    }

    /**
     * 获取的默认的日志仓库对象
     *
     * @return
     */
    private LoggerRepository getLoggerRepository() {
        // Created once and then reused, so repeated getLogger calls with the same name return the
        // same logger.
        if (this.loggerRepository == null) {
            this.loggerRepository = new DefaultLoggerRepository(filter);
        }
        return this.loggerRepository;
    }

    /**
     * 构建LoggerManager
     */
    public static class Build {

        /**
         * One factory instance is shared by every Build that keeps the default.
         */
        private static LoggerFactory defaultLoggerFactory = new DefaultLoggerFactory();

        private Filter filter = null;
        private LoggerFactory loggerFactory = defaultLoggerFactory;
        private int threshold = 0; //low level Logger: verbose, debug...

        public Build setLoggerFactory(LoggerFactory loggerFactory) {
            // A null factory is ignored, and the previous one is kept.
            if (loggerFactory != null) {
                this.loggerFactory = loggerFactory;
            }
            return this;
        }

        public Build setThreshold(int threshold) {
            this.threshold = threshold;
            return this;
        }

        public LoggerManager build() {
            return new LoggerManager(this);
        }
    }

}
