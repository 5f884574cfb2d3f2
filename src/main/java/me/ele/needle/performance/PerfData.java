/*
 * Gson-serialized record of one timeline point with its name, timestamp and the cost since the
 * previous point.
 */
package me.ele.needle.performance;

import com.google.gson.annotations.SerializedName;

/**
 * One point of the timeline: when it was reached and how long since the point before it.
 */
public class PerfData {
    /**
     * The SerializedName keys fix the JSON names, so renaming a field does not change the output.
     */
    @SerializedName("name")
    private String name;
    @SerializedName("timestamp")
    private long timestamp;
    @SerializedName("timeCost")
    private long timeCost;

    /**
     * The no-arg constructor lets Gson create instances when reading the JSON.
     */
    public PerfData() {
    }

    public PerfData(String name, long timestamp, long timeCost) {
        this.name = name;
        this.timestamp = timestamp;
        this.timeCost = timeCost;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimeCost() {
        return timeCost;
    }

    public void setTimeCost(long timeCost) {
        this.timeCost = timeCost;
    }
}
