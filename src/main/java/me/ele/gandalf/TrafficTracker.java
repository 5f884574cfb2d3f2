package me.ele.gandalf;

/**
 * A named traffic budget in bytes (Gandalf keeps one for network and one for image traffic).
 */
class TrafficTracker {

    private final String name;
    private final long limit;

    TrafficTracker(String name, long limit) {
        this.name = name;
        this.limit = limit;
    }
}
