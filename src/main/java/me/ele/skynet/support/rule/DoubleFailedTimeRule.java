/*
 * Backoff rule for posting: failed posts lengthen the maximum period, doubling it every second
 * consecutive failure up to one hour, and a success resets it. basePeriod is static, so a config
 * change reaches every instance at its next onPost.
 */
package me.ele.skynet.support.rule;

import me.ele.configmanager.ConfigManager;
import me.ele.configmanager.OnlineConfig;
import me.ele.foundation.FrameworkApp;
import me.ele.skynet.core.rule.BusType;
import me.ele.skynet.core.rule.Rule;
import me.ele.skynet.core.rule.TriggerType;
import me.ele.skynet.core.util.RemoteController;

public class DoubleFailedTimeRule extends Rule implements ConfigManager.OnChangedListener {

    private int failureTimes = 0;
    private static int basePeriod = 30000;

    private int maxPeriod =
            RemoteController.period(basePeriod / 1000) * 1000;

    public DoubleFailedTimeRule(BusType busType, TriggerType triggerType) {
        super(busType, triggerType);
        ConfigManager.addOnConfigChangedListener(FrameworkApp.SKYNET, this);
    }

    @Override
    public void onPost(boolean success) {
        failureTimes = success ? 0 : failureTimes + 1;
        // failureTimes >> 1 halves the count: with a 30 s base, 0–1 failures give 30 s, 2–3 give
        // 60 s, and from 14 failures 2^7 × 30 s passes the 3600 s cap.
        maxPeriod = (int) Math.min(60 * 60 * 1000, Math.pow(2, failureTimes >> 1) * basePeriod);
    }

    @Override
    public int getMinPeriod() {
        return 0;
    }

    @Override
    public int getMaxPeriod() {
        return maxPeriod;
    }

    @Override
    public void onChanged(OnlineConfig onlineConfig) {
        basePeriod =
                RemoteController.period(basePeriod / 1000) * 1000;
    }
}
