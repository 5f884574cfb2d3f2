/*
 * Groups registered stations into one Trigger per bus type and turns each departure into a single
 * request. init must run before onceBus: it stores the station-to-rule map, creates the triggers,
 * gives passive rules a standing timer and starts every trigger. A trigger calls back through
 * mListener into go, which lets each station that has data append to a request for the bus path
 * and then sends it. onceBus lets a station join the next departure of its rule's bus.
 */
package me.ele.skynet.core.trigger;

import android.os.Handler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.skynet.core.Station;
import me.ele.skynet.core.processor.DataProcessor;
import me.ele.skynet.core.processor.UniversalProtocolRequest;
import me.ele.skynet.core.rule.BusType;
import me.ele.skynet.core.rule.Rule;
import me.ele.skynet.core.rule.TriggerType;
import me.ele.skynet.core.util.Logs;

public class BusHub implements BusCall {
    private static Logs.TagLogger logger = Logs.tag("BusHub");

    DataProcessor mDataProcessor;
    HashMap<Station, Rule> mStations;
    Map<BusType, Trigger> mTriggers = new HashMap<>();
    Handler mHandler;

    OnDepartListener mListener = new OnDepartListener() {
        @Override
        public boolean onDepart(BusType busType, List<Station> stations) {
            return go(busType, stations);
        }
    };

    public BusHub(DataProcessor dataProcessor, Handler handler) {
        mDataProcessor = dataProcessor;
        mHandler = handler;
    }

    /**
     * Rules of other trigger types still get a trigger for their bus type, so onceBus can find one
     * later; triggers start only after the whole map has been read.
     */
    public void init(HashMap<Station, Rule> stations) {
        mStations = stations;
        for (Map.Entry<Station, Rule> entry : stations.entrySet()) {
            Rule rule = entry.getValue();
            Station station = entry.getKey();

            BusType busType = rule.getBusType();
            Trigger trigger = mTriggers.get(busType);
            if (trigger == null) {
                trigger = new Trigger(busType, mHandler, mListener);
                mTriggers.put(busType, trigger);
            }
            if (rule.getTriggerType() == TriggerType.Passive) {
                trigger.addStatic(rule, station);
            }
        }

        for (Trigger trigger : mTriggers.values()) {
            trigger.start();
        }
    }

    private boolean go(BusType busType, List<Station> stations) {
        UniversalProtocolRequest request = mDataProcessor.newRequest(busType.getPath());
        for (Station station : stations) {
            if (station.hasData()) {
                station.onBusArrive(request);
            }
        }

        // With no appended body nothing is sent, and true is returned so the trigger treats the
        // empty departure as a success.
        if (request.bodyCount() > 0) {
            logger.debug("send bus");
            return request.execute();
        }
        else {
            logger.debug("no station no bus");
            return true;
        }
    }

    @Override
    public void onceBus(Station station) {
        Rule rule = mStations.get(station);
        if (rule == null) {
            throw new IllegalStateException("This station " + station.getClass().getName() + " hasn't register. Please register it first.");
        }
        else {
            mTriggers.get(rule.getBusType()).onceDynamic(rule, station);
        }
    }
}
