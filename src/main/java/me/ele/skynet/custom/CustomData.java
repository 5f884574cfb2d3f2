/*
 * Builds one custom record from a measurement name, tags and long fields. commit hands the record
 * to CustomSubject, which converts it to its protobuf form and stores it.
 */
package me.ele.skynet.custom;

import java.util.HashMap;
import java.util.Map;

import me.ele.mt.apm.model.log.custom.CustomOuterClass;
import me.ele.skynet.core.util.Utils;

public class CustomData {

    private String measurement;
    private Map<String, String> tagMap = new HashMap<>();
    private Map<String, Long> longMap = new HashMap<>();
    private Map<String, Double> doubleMap = new HashMap<>();
    private Map<String, String> stringMap = new HashMap<>();

    public CustomData setMeasurement(String measurement) {
        // Null arguments throw NullPointerException at this call, not later at conversion.
        this.measurement = nonNull(measurement);
        return this;
    }

    public CustomData addTag(String key, String value) {
        // A repeated key replaces the earlier value, since the maps are HashMaps.
        tagMap.put(nonNull(key), nonNull(value));
        return this;
    }

    public CustomData addField(String key, long value) {
        longMap.put(nonNull(key), nonNull(value));
        return this;
    }

    /**
     * A measurement that was never set is written as an empty string.
     */
    public CustomOuterClass.Custom toPbCustom() {
        return CustomOuterClass.Custom.newBuilder()
                .setMeasurement(Utils.nullToEmpty(measurement))
                .putAllTags(tagMap)
                .putAllLongFields(longMap)
                .putAllDoubleFields(doubleMap)
                .putAllStringFields(stringMap)
                .build();
    }

    public void commit() {
        // Does nothing when CustomSubject has not been created yet; otherwise the record is
        // converted later, on the thread that CustomSubject posts to.
        CustomSubject.addCustomData(this);
    }

    private static <T> T nonNull(T t) {
        if (t == null) {
            throw new NullPointerException();
        }
        return t;
    }

    @Override
    public String toString() {
        return "CustomData{" +
                "measurement='" + measurement + '\'' +
                ", tagMap=" + tagMap +
                ", longMap=" + longMap +
                ", doubleMap=" + doubleMap +
                ", stringMap=" + stringMap +
                '}';
    }
}
