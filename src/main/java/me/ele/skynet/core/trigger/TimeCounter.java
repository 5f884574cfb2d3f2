/*
 * Tracks when one station last departed under its rule, so a Trigger can compute the wait until
 * the max period runs out and check whether the min period has passed.
 */
package me.ele.skynet.core.trigger;

import me.ele.skynet.core.Station;
import me.ele.skynet.core.rule.Rule;

public class TimeCounter {
    private Station station;

    private Rule rule;

    public long lastPostTime;

    public TimeCounter(Rule rule, Station station) {
        this.rule = rule;
        this.station = station;
    }

    public Station getStation() {
        return station;
    }

    public Rule getRule() {
        return rule;
    }

    public void updateTime(long time) {
        lastPostTime = time;
    }

    /**
     *  计算当前时刻的 lastTime
     * @param now
     * @return
     */
    public long lastTime(long now) {
        // Example: last post 1000, max period 5000 and now 3000 leave 3000; past the deadline the
        // result is 0.
        long next = lastPostTime + rule.getMaxPeriod();
        long lastTime = next - now;
        return Math.max(lastTime, 0);
    }

    /**
     *  当前时刻是否已经能发送
     * @param now
     * @return
     */
    public boolean canPost(long now) {
        long interval = now - lastPostTime;
        return interval > rule.getMinPeriod();
    }

}
