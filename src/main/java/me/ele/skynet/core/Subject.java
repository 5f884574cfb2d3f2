/*
 * Base for a monitoring module. Launcher injects the collector, handler and bus, and subclasses
 * use the protected helpers to register stations during onCreate, post work to the skynet thread
 * and trigger a bus run for a station.
 */
package me.ele.skynet.core;

import android.content.Context;
import android.os.Handler;

import me.ele.skynet.core.rule.Rule;
import me.ele.skynet.core.trigger.BusCall;

public abstract class Subject {

    Handler mHandler;

    BusCall mCall;

    StationCollector mStationCollector;

    void setStationCollector(StationCollector stationCollector) {
        this.mStationCollector = stationCollector;
    }

    void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    void setBusCall(BusCall busCall) {
        mCall = busCall;
    }

    public abstract void onCreate(Context context);

    /**
     * Must be called inside onCreate; afterwards the collector rejects it.
     */
    protected void registerStation(Rule rule, Station station) {
        mStationCollector.register(station, rule);
    }

    protected void runOnSkynetThread(Runnable runnable) {
        mHandler.post(runnable);
    }

    protected void callBus(Station station) {
        mCall.onceBus(station);
    }

}
