/*
 * Public entry point backed by a lazily created singleton. setUp builds the EventQueue, registers
 * lifecycle, config and environment listeners, and sends a device info event. The track methods
 * build an Event and pass it to sendEvent. sendEvent drops the event when remote control is off or
 * its type is not permitted; otherwise it sets the testing flag, merges default parameters and
 * queues the event. Other event types go through sendExternalEvent, which skips these checks.
 */
package me.ele.gandalf;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.ele.configmanager.ConfigManager;
import me.ele.foundation.EnvManager;
import me.ele.foundation.FrameworkApp;
import me.ele.gandalf.extend.devubt.DevUbtEvent;
import me.ele.gandalf.framework.FrameworkTracker;

public class Gandalf implements EnvManager.EnvChangeListener {

    public interface DefaultParameterGenerator {
        Map<String, Object> generate();
    }

    private TrafficTracker networkTrafficTracker = new TrafficTracker("network", 2000000L);
    private TrafficTracker imageTrafficTracker = new TrafficTracker("image", 10000000L);

    private Application application;
    private EventQueue eventQueue;

    private Map<String, Object> defaultParameter;
    private DefaultParameterGenerator defaultParameterGenerator;
    private GandalfLifeCycleCallbacks callback;

    private static Gandalf instance;

    private Gandalf(Application application) {
        this.application = application;
        this.eventQueue = new EventQueue(application, RequestBodyFactory.ASCII_005);
        this.callback = new GandalfLifeCycleCallbacks();
        application.registerActivityLifecycleCallbacks(this.callback);
        ConfigManager.addOnConfigChangedListener(FrameworkApp.TRACKER, new OnConfigChangeListener());
        EnvManager.addEnvChangeListener(this);
    }

    /**
     * Synchronized so concurrent first calls create one instance. trackDeviceInfo runs while the
     * lock is held, and its sendEvent reenters setUp, which finds instance already set.
     */
    public synchronized static void setUp() {

        if (instance == null) {

            Context context = me.ele.foundation.Application.getApplicationContext();
            ConfigManager.init();

            // The cast requires the foundation context to be the Application object.
            instance = new Gandalf((Application) context);

            trackDeviceInfo();
        }
    }

    private static Gandalf getInstance() {

        if (instance == null) {
            setUp();
        }

        return instance;
    }

    public static Application getApplication() {
        return getInstance().application;
    }

    public static void setDefaultParameter(Map<String, Object> defaultParameter) {
        getInstance().defaultParameter = defaultParameter;
    }

    protected static EventQueue getEventQueue() {
        // Calling setUp first ensures instance exists before its field is read directly.
        setUp();
        return instance.eventQueue;
    }

    public static void trackPage(String pageName, Map<String, Object> parameters) {

        IEvent event = Event.typePage(pageName, parameters);

        sendEvent(event);
    }

    public static void trackDeviceInfo() {

        IEvent event = Event.typeFullDeviceInfo();

        sendEvent(event);
    }

    public static void trackerInstalledApp() {
        FrameworkTracker.trackerInstalledApp();
    }

    public static void trackEvent(String eventId, String pageName, Map<String, Object> parameters) {

        // The event is real-time when its eventId appears in the remote ubt_rt_list.
        IEvent event = Event.typeEvent(eventId, pageName, parameters)
                .setRealTime(getRealTimeUBTList().contains(eventId));

        sendEvent(event);
    }

    public static void trackFrameWork(FrameworkApp appName, String optId, Map parameters) {

        IEvent event = Event.typeFrameWork(appName, optId, parameters);

        sendEvent(event);
    }

    /**
     * The config value is comma-separated and not trimmed: "a,b" gives [a, b], while "a, b" gives
     * [a, " b"]. An empty value gives an empty list.
     */
    public static List<String> getRealTimeUBTList() {
        String ubtString = ConfigManager.getString("ubt_rt_list", "");

        List<String> list = new ArrayList<>();

        if (!TextUtils.isEmpty(ubtString)) {
            list = Arrays.asList(ubtString.split(","));
        }

        return list;
    }

    public static void sendEvent(IEvent event) {

        // Only Event and DevUbtEvent are accepted here; anything else throws
        // IllegalStateException.
        if (event instanceof Event || event instanceof DevUbtEvent) {

            if (!RemoteControl.enable()) {
                return;
            }

            if (event instanceof Event) {
                Event rawEvent = (Event) event;

                if (!rawEvent.permitted()) {
                    return;
                }

                rawEvent.setTesting(EnvManager.isTesting());

                // Static defaults are merged first, then generated ones. Any key that is already
                // present drops the whole event.
                boolean append = rawEvent.combine(getInstance().defaultParameter);

                if (append && getInstance().defaultParameterGenerator != null) {
                    append = rawEvent.combine(getInstance().defaultParameterGenerator.generate());
                }

                if (!append) {
                    return;
                }
            }

            getEventQueue().addEvent(event);
        } else {
            throw new IllegalStateException("please use sendExternalEvent");
        }
    }

    public static void sendExternalEvent(IEvent event) {

        if (event instanceof DevUbtEvent) {
            throw new IllegalStateException("please use sendEvent()");
        }

        // The event goes straight to the queue with no remote switch or permission check, though
        // addEvent still rejects unsupported types.
        getEventQueue().addEvent(event);
    }

    public static void sync() {
        getEventQueue().startSync();
    }

    @Override
    public void onEnvChange(String env, String deviceId) {
        // Reports through RuntimeExceptionHandler whether the test or production environment is
        // now active.
        String tips = EnvManager.isTesting() ? "当前为测试环境" : "当前为正式环境";

        RuntimeExceptionHandler.get().handlerMessage("Gandalf", tips);
    }
}
