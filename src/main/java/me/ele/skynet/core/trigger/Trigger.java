/*
 * Schedules departures for one bus type on a Handler. Static counters come from passive rules and
 * are put back into the pending list after each successful departure. Dynamic counters come from
 * onceDynamic and are dropped once they depart successfully. start posts the first run at once.
 * Each run collects the counters past their min period, hands their stations to the listener,
 * stamps them and reports the result to their rules; setNextPost then reschedules for the nearest
 * max-period deadline.
 */
package me.ele.skynet.core.trigger;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import me.ele.skynet.core.Station;
import me.ele.skynet.core.rule.BusType;
import me.ele.skynet.core.rule.Rule;
import me.ele.skynet.core.util.Logs;

public class Trigger {

    private static Logs.TagLogger logger = Logs.tag("BusHub");

    private ArrayList<TimeCounter> mStaticTimeCounters = new ArrayList<>();
    private ArrayList<TimeCounter> mNextTimer = new ArrayList<>();
    private Handler mHandler;
    private OnDepartListener mOnDepartListener;
    private BusType mBustype;

    private Runnable mPostRunnable = new Runnable() {
        @Override
        public void run() {
            post();
        }
    };

    public Trigger(BusType busType, Handler handler, OnDepartListener onDepartListener) {
        mBustype = busType;
        mOnDepartListener = onDepartListener;
        mHandler = handler;
    }

    public void addStatic(Rule rule, Station station) {
        mStaticTimeCounters.add(new TimeCounter(rule, station));
        logger.debug("addStatic station " + station.getClass().getName());
    }

    public void onceDynamic(Rule rule, Station station) {
        logger.debug("onceBus asked by " + station.getClass().getName());
        boolean contain = false;

        // A station already waiting keeps its existing counter and timestamp, so repeated requests
        // do not push its deadline back.
        for (TimeCounter counter : mNextTimer) {
            if (counter.getStation() == station) {
                contain = true;
                break;
            }
        }
        if (!contain) {
            TimeCounter counter = new TimeCounter(rule, station);
            // Stamping with now makes this counter's deadline now plus its max period, and it
            // joins an earlier run only once its min period has passed.
            counter.updateTime(System.currentTimeMillis());
            mNextTimer.add(counter);
        }

        setNextPost();
    }

    public void start() {
        mNextTimer.addAll(mStaticTimeCounters);
        mHandler.post(mPostRunnable);
    }

    private void setNextPost() {
        // Removing first keeps at most one pending run.
        mHandler.removeCallbacks(mPostRunnable);
        long now = System.currentTimeMillis();
        // With an empty list the delay stays Integer.MAX_VALUE ms.
        long nextTime = Integer.MAX_VALUE;
        for (TimeCounter counter : mNextTimer) {
            nextTime = Math.min(nextTime, counter.lastTime(now));
        }
        mHandler.postDelayed(mPostRunnable, nextTime);
        logger.debug("set next post after " + nextTime + " ms");
    }

    private void post() {
        logger.debug("start post");
        long now = System.currentTimeMillis();
        List<Station> stations = new ArrayList<>();
        ArrayList<TimeCounter> canPostTimeCounters = new ArrayList<>();
        for (TimeCounter counter : mNextTimer) {
            if (counter.canPost(now)) {
                stations.add(counter.getStation());
                canPostTimeCounters.add(counter);
            }
        }

        // The listener is called even when no counter is due.
        boolean result = mOnDepartListener.onDepart(mBustype, stations);
        logger.debug("post " + (result ? "success" : "failed"));

        // Due counters are stamped and their rules are told the result, whether or not the send
        // succeeded.
        for (TimeCounter counter : canPostTimeCounters) {
            counter.updateTime(now);
            counter.getRule().onPost(result);
        }

        // Only success drops the dynamic counters that departed; after a failure they stay and
        // depart again, and those still inside their min period stay either way.
        if (result) {
            mNextTimer.removeAll(canPostTimeCounters);
            mNextTimer.removeAll(mStaticTimeCounters);
            mNextTimer.addAll(mStaticTimeCounters);
        }

        setNextPost();
    }

}
