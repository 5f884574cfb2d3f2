package me.ele.skynet.core.rule;

/**
 * A bus: the stations that share one trigger and one upload path on ApmEnv's host.
 */
public enum BusType {
    Light("/apm/light");

    private final String path;

    BusType(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
