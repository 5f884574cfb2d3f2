/*
 * An abstract rule tied to a bus type and a trigger type. Subclasses supply the maximum and
 * minimum period, and may override onPost, which does nothing by default.
 */
package me.ele.skynet.core.rule;

/**
 * 规则
 */
public abstract class Rule {

    final BusType busType;
    final TriggerType triggerType;

    public Rule(BusType busType, TriggerType triggerType) {
        this.busType = busType;
        this.triggerType = triggerType;
    }

    public BusType getBusType() {
        return busType;
    }

    public TriggerType getTriggerType() {
        return triggerType;
    }

    public abstract int getMaxPeriod();

    public abstract int getMinPeriod();

    public void onPost(boolean success) {
    }
}
