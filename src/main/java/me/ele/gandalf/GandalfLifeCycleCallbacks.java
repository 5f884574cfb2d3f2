package me.ele.gandalf;

import android.app.Activity;

import me.ele.util.SimpleActivityLifecycleCallbacks;

/**
 * Syncs when the app comes to the foreground, which also starts the periodic uploads, and when it
 * goes to the background, so stored logs leave before the process may be killed.
 */
class GandalfLifeCycleCallbacks extends SimpleActivityLifecycleCallbacks {

    @Override
    public void onActivityStarted(Activity activity) {
        if (getStartedActivityCount() == 0) {
            Gandalf.sync();
        }
        super.onActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        if (getStartedActivityCount() == 0) {
            Gandalf.sync();
        }
    }
}
