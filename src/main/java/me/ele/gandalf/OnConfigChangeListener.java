package me.ele.gandalf;

import me.ele.configmanager.ConfigManager;
import me.ele.configmanager.OnlineConfig;

/**
 * A new tracker config may turn uploading on or change its period: one sync at once lets the
 * queue reschedule itself with the new values instead of waiting out the old period.
 */
class OnConfigChangeListener implements ConfigManager.OnChangedListener {

    @Override
    public void onChanged(OnlineConfig onlineConfig) {
        Gandalf.sync();
    }
}
