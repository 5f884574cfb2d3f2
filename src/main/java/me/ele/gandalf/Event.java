/*
 * Builds tracking events as parameter maps. Static factories fill in device, id, timestamp and
 * type fields, callers add fields with put, and Gandalf merges default parameters through combine
 * before queueing. The realTime, testing and priority flags decide through immediate whether
 * EventQueue uploads the event at once or stores it first. serialize wraps the parameters with the
 * application package name as JSON. getExceptionParameters builds a framework error event that
 * carries the caller's stack frames from outside this package.
 */
package me.ele.gandalf;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.ele.common.BaseValueProvider;
import me.ele.foundation.Application;
import me.ele.foundation.Device;
import me.ele.foundation.FrameworkApp;
import me.ele.gandalf.framework.FrameworkTracker;

import okhttp3.Headers;
import okhttp3.RequestBody;

public final class Event implements IEvent {

    /**
     * Computed once when the class loads, so every event in the process carries the same start_id.
     */
    final static String START_ID = BaseValueProvider.startId();

    private final static Gson GSON = new Gson();

    private Map<String, Object> params;
    private boolean isRealTime;
    private boolean isTesting;
    private int priority;
    private String serverUrl;
    private EventType type;
    private RequestBodyFactory<Event> factory;
    private Headers headers;

    /**
     * serverUrl, factory and headers have no setter in this class, so they stay null and body()
     * returns null.
     */
    private Event(Map<String, Object> content) {
        this.params = content;

        this.isRealTime = false;
        this.isTesting = false;
        this.priority = 5;
        this.type = EventType.UNKNOWN;
    }

    /**
     * Keeps the given map itself, so later put and combine calls change the caller's map; the type
     * stays UNKNOWN.
     */
    public static Event ofParams(Map<String, Object> params) {
        return new Event(params);
    }

    public static Event ofType(EventType type) {
        return new Event(getBasicParams(type)).setType(type);
    }

    private Event setType(EventType type) {
        this.type = type;
        return this;
    }

    /**
     * Gandalf.sendEvent drops any Event whose type is not in RemoteControl's primary type set.
     */
    public boolean permitted() {
        return RemoteControl.primaryTypes().contains(this.type);
    }

    /**
     * Creates the map on first use when the event was built with ofParams(null).
     */
    public Event put(String field, Object data) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(field, data);
        return this;
    }

    public boolean isRealTime() {
        return isRealTime;
    }

    public Event setRealTime(boolean realTime) {
        // OR-combined, so the flag can only be raised: setRealTime(true) followed by
        // setRealTime(false) stays true.
        isRealTime = isRealTime | realTime;
        return this;
    }

    public boolean isTesting() {
        return isTesting;
    }

    public Event setTesting(boolean isTesting) {
        this.isTesting = isTesting;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Adds keys without overwriting. On the first key already present it reports through
     * FrameworkTracker and returns false, and keys merged before it stay in params. Null changes
     * count as success.
     */
    public boolean combine(Map<String, Object> changes) {
        if (changes == null) {
            return true;
        }

        for (String key : changes.keySet()) {
            if (params.containsKey(key)) {
                FrameworkTracker.exception(FrameworkApp.TRACKER, "duplicated key for log + [" + key + "]");
                return false;
            } else {
                params.put(key, changes.get(key));
            }
        }

        return true;
    }

    @Override
    public String serverUrl() {
        return serverUrl;
    }

    @Override
    public boolean immediate() {
        // An event that is real-time, testing or priority 10 skips the local store; EventQueue
        // uploads it on its executor.
        return isRealTime() || isTesting() || getPriority() == 10;
    }

    @Override
    public RequestBody body() {
        RequestBodyFactory<Event> factory = this.factory;
        if (factory == null)
            return null;

        return factory.createBody(this);
    }

    @Override
    public Headers headers() {
        return this.headers;
    }

    @Override
    public String serialize() {
        return GSON.toJson(wrapLog(this.params));
    }

    /**
     * Produces a map of the form {"app_name": package name, "log": log}.
     */
    public static Map<String, Object> wrapLog(Map log) {

        Map<String, Object> wrapped = new HashMap<>();

        wrapped.put("app_name", Gandalf.getApplication().getPackageName());
        wrapped.put("log", log);

        return wrapped;
    }

    static Map<String, Object> getBasicDeviceInfo() {

        Map<String, Object> params = new HashMap<>();

        params.put("device_id", Device.getAppUUID());
        params.put("foundation_device_id", Device.getFoundationDeviceId());

        params.put("start_id", START_ID);

        return params;
    }

    /**
     * Each call gives a fresh id, a random UUID and the time both in seconds and in milliseconds.
     */
    public static Map<String, Object> getBasicParams(EventType type) {

        Map<String, Object> params = getBasicDeviceInfo();

        params.put("id", BaseValueProvider.nextId());
        params.put("uuid", UUID.randomUUID().toString());
        params.put("timestamp", currentTime());
        params.put("timestamp_ms", System.currentTimeMillis());

        params.put("type", type.getType());
        params.put("network_type", Device.getNetworkTypeAsString());

        params.put("caller", Gandalf.getApplication().getPackageName());

        return params;
    }

    /**
     * Writes into the map returned by Device.getDeviceInfo. caller holds the tracker's app name
     * rather than the package name that getBasicParams uses.
     */
    private static Map<String, Object> getFullDeviceParams() {

        Map<String, Object> deviceInfo = Device.getDeviceInfo();

        deviceInfo.put("id", BaseValueProvider.nextId());
        deviceInfo.put("client_version", Application.getVersionName());
        deviceInfo.put("type", EventType.DEVICE_INFO.getType());
        deviceInfo.put("timestamp", currentTime());

        deviceInfo.put("timestamp_ms", System.currentTimeMillis());
        deviceInfo.put("caller", FrameworkApp.TRACKER.getAppName());

        deviceInfo.put("start_id", START_ID);

        return deviceInfo;
    }

    public static long currentTime() {
        // Unix seconds by integer division, e.g. 12345678 ms gives 12345.
        return System.currentTimeMillis() / 1000;
    }

    public static Event typeFullDeviceInfo() {

        Event event = ofParams(getFullDeviceParams());
        event.setType(EventType.DEVICE_INFO);

        return event;
    }

    /**
     * The params map is URL-encoded in place through encode before it is stored.
     */
    public static Event typePage(String name, Map<String, Object> params) {
        return ofType(EventType.PAGE)
                .put("page_name", name)
                .put("client_version", Application.getVersionName())
                .put("platform", Device.getPlatform())
                .put("params", encode(params));
    }

    public static Event typeEvent(String eventId, String name, Map<String, Object> params) {
        return ofType(EventType.EVENT)
                .put("event_id", eventId)
                .put("page_name", name)
                .put("client_version", Application.getVersionName())
                .put("platform", Device.getPlatform())
                .put("params", encode(params));
    }

    /**
     * Unlike page and event types, these params are stored without URL encoding.
     */
    public static Event typeFrameWork(FrameworkApp caller, String name, Map params) {
        return ofType(EventType.FRAMEWORK)
                .put("caller", caller.getAppName())
                .put("name", name)
                .put("params", params);
    }

    public static Event getExceptionParameters(FrameworkApp appName, String exception) {

        Map<String, Object> params = new HashMap<>();

        List<String> innerStackInfo = new ArrayList<>();
        String gandalfPackage = Gandalf.class.getPackage().getName();

        // Walks the stack from the innermost frame. Frames in this package or its subpackages are
        // skipped, and the walk stops at the first android. or com.android. frame. The kept frames
        // are the app code that led into the tracker.
        for (StackTraceElement stackInfo : new Throwable().getStackTrace()) {

            String className = stackInfo.getClassName();

            if (className.startsWith(gandalfPackage)) {
                continue;
            }

            if (className.startsWith("android.") || className.startsWith("com.android.")) {
                break;
            }

            innerStackInfo.add(stackInfo.toString());
        }

        params.put("description", exception);
        params.put("stacktraces", innerStackInfo);

        return Event.typeFrameWork(appName, "dev_error", params);
    }

    /**
     * Recursively URL-encodes String values as UTF-8, replacing values in the given map and
     * returning that same map; other value types are left unchanged. For example "a b" becomes
     * "a+b".
     */
    private static Map<String, Object> encode(Map<String, Object> params) {
        if (params == null) {
            return null;
        }

        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() instanceof String) {
                    entry.setValue(URLEncoder.encode((String) entry.getValue(), "utf-8"));
                } else if (entry.getValue() instanceof Map) {
                    entry.setValue(encode((Map<String, Object>) entry.getValue()));
                }
            }
            return params;
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so this exception is not expected here.
            throw new RuntimeException(e);
        }
    }

    @Override
    public String toString() {
        return "Event{" +
                "params=" + params +
                ", isRealTime=" + isRealTime +
                ", isTesting=" + isTesting +
                ", priority=" + priority +
                ", serverUrl='" + serverUrl + '\'' +
                ", type=" + type +
                '}';
    }
}
