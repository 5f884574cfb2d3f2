/*
 * Computes the delay before the next periodic sync from the remotely configured period. Every
 * second consecutive failed sync doubles the delay, up to 3600 seconds. A successful sync, or a
 * config change that alters the period, restores the configured value and clears the failure
 * count.
 */
package me.ele.gandalf;

import me.ele.common.Debuger;
import me.ele.configmanager.ConfigManager;
import me.ele.configmanager.OnlineConfig;

class DynamicTimer implements ConfigManager.OnChangedListener {

    private int lastConfigSeconds;
    private int seconds;
    private int count;

    public DynamicTimer() {
        this.lastConfigSeconds = seconds = RemoteControl.period();
        ConfigManager.addOnConfigChangedListener(this);
    }

    @Override
    public void onChanged(OnlineConfig config) {

        int period = RemoteControl.period();

        if (period != lastConfigSeconds) {
            this.lastConfigSeconds = this.seconds = period;
            this.count = 0;
        }
    }

    public int getPeriodMillis() {
        return seconds * 1000;
    }

    public void onFinish(boolean success) {

        if (!success) {
            count++;

            if (count >= 2) {
                count = 0;
                // With a 60-second period, failures 2, 4 and 6 give 120, 240 and 480 seconds,
                // because the count restarts after each doubling.
                seconds <<= 1;
                if (seconds > 3600) {
                    seconds = 3600;
                }
            }

        } else {

            lastConfigSeconds = seconds = RemoteControl.period();
            count = 0;
        }

        Debuger.debug("Gandalf.DynamicTimer", seconds + " " + count);
    }

}
