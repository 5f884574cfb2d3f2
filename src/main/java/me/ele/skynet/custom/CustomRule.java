/*
 * Sets the timing for custom data: light bus and initiate trigger, so it departs only on request.
 */
package me.ele.skynet.custom;

import me.ele.skynet.core.rule.BusType;
import me.ele.skynet.core.rule.TriggerType;
import me.ele.skynet.support.rule.DoubleFailedTimeRule;

public class CustomRule extends DoubleFailedTimeRule {

    boolean lastRequestSuccess = true;

    public CustomRule() {
        super(BusType.Light, TriggerType.Initiate);
    }

    @Override
    public void onPost(boolean isSuccess) {
        super.onPost(isSuccess);
        lastRequestSuccess = isSuccess;
    }


    @Override
    public int getMaxPeriod() {
        // After a success the max wait is 1000; after a failure the parent rule's period applies.
        return lastRequestSuccess ? 1000 : super.getMaxPeriod();
    }

    @Override
    public int getMinPeriod() {
        return super.getMinPeriod();
    }
}
