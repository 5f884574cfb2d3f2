/*
 * Builds loggers like DefaultLoggerFactory but prefixes each name with a bracketed tag; for
 * example, tag net and name Http give the tag [net] Http.
 */
package me.ele.mt.dlogger;

public class TagLoggerFactory extends DefaultLoggerFactory{

    private String tag;

    public TagLoggerFactory(String tag) {
        this.tag = tag;
    }

    @Override
    public ILogger makeNewLoggerInstance(String name) {
        return super.makeNewLoggerInstance("[" + tag + "] " + name);
    }
}
