package me.ele.mt.taco.common;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import me.ele.util.SimpleActivityLifecycleCallbacks;

/**
 * Tracks whether the app is in the foreground by counting started activities through lifecycle
 * callbacks, which are registered on the Application once, and notifies observers. onAppStart
 * fires on an activity start when the started count equals 1, and onAppResume fires on any resume
 * while exactly one activity is started. Observers are copied to an array under the list lock
 * before dispatch, so their callbacks run without holding it.
 */
public class AppStateObservable {
    private static AppStateObservable INSTANCE = new AppStateObservable();

    private final List<AppStateObserver> listeners = new ArrayList<>();

    public static AppStateObservable getInstance() {
        return INSTANCE;
    }

    private AppStateObservable() {
    }

    public void addObserver(AppStateObserver appStateObserver) {
        synchronized (listeners) {
            listeners.add(appStateObserver);
        }
    }

    private boolean init = false;

    public synchronized void init(Application application) {
        if (!init) {
            init = true;
            application.registerActivityLifecycleCallbacks(callback);
        }
    }

    public boolean isBackground() {
        // Zero or fewer started activities counts as background.
        return callback.getStartedActivityCount() <= 0;
    }

    private final SimpleActivityLifecycleCallbacks callback = new SimpleActivityLifecycleCallbacks() {


        @Override
        public void onActivityStarted(Activity activity) {
            super.onActivityStarted(activity);
            if (getStartedActivityCount() == 1) {
                dispatchAppStart();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // This fires on every resume while exactly one activity is started, so a single
            // activity resuming repeatedly dispatches onAppResume each time.
            if (getStartedActivityCount() == 1) {
                dispatchAppResume();
            }
        }
    };

    private void dispatchAppResume() {
        for (AppStateObserver item : locals()) {
            item.onAppResume();
        }
    }

    private void dispatchAppStart() {
        for (AppStateObserver item : locals()) {
            item.onAppStart();
        }
    }

    private AppStateObserver[] locals() {
        synchronized (listeners) {
            return listeners.toArray(new AppStateObserver[listeners.size()]);
        }
    }

    public static abstract class AppStateObserver {
        public void onAppResume() {
        }

        public void onAppStart() {
        }
    }
}
