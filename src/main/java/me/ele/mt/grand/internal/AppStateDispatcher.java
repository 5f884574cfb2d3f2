/*
 * Turns activity start and stop callbacks into foreground and background events for registered
 * listeners, judged by the started-activity count kept by its superclass.
 */
package me.ele.mt.grand.internal;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import me.ele.mt.grand.GrandContext;
import me.ele.util.SimpleActivityLifecycleCallbacks;

public class AppStateDispatcher extends SimpleActivityLifecycleCallbacks {

    private List<GrandContext.AppStateListener> listeners = new ArrayList<>();

    @Override
    public void onActivityStarted(Activity activity) {
        // Checked before the superclass records this start, so only a start from zero started
        // activities reports foreground. Stops are checked after the superclass runs, so only the
        // last stop reports background.
        if (isBackground()) {
            dispatchState(false);
        }
        super.onActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        if (isBackground()) {
            dispatchState(true);
        }
    }

    public synchronized void addListener(GrandContext.AppStateListener listener) {
        listeners.add(listener);
    }

    public boolean isBackground() {
        return getStartedActivityCount() <= 0;
    }

    private synchronized void dispatchState(boolean background) {
        for (GrandContext.AppStateListener l : listeners) {
            l.onState(background);
        }
    }
}
