/*
 * Caches one ILogger per name. On the first request for a name it creates the logger: a silent
 * NOLogger when the filter matches the name, otherwise one made by the given factory.
 */
package me.ele.mt.dlogger;

import java.util.Hashtable;

/**
 * <p>默认的日志仓库</p>
 */
public class DefaultLoggerRepository implements LoggerRepository {

    private Hashtable<String, ILogger> ht = new Hashtable<String, ILogger>();
    private Filter filter;

    public DefaultLoggerRepository(Filter filter) {
        this.filter = filter;
    }

    @Override
    public ILogger getLogger(String name, int threshold, LoggerFactory loggerFactory) {
        ILogger ret = null;

        // A cached logger is returned as is, so the threshold and factory passed on later calls
        // are ignored for that name.
        if ((ret = ht.get(name)) != null) {
        } else {
            ret = (filter != null && filter.filter(name)) ? new NOLogger() : loggerFactory.makeNewLoggerInstance(name);
            ret.setThreshold(threshold);

            ht.put(name, ret);
        }
        return ret;
    }
}
