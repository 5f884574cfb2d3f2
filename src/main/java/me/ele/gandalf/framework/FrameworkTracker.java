package me.ele.gandalf.framework;

import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

import me.ele.foundation.FrameworkApp;
import me.ele.gandalf.Event;
import me.ele.gandalf.EventType;
import me.ele.gandalf.Gandalf;

/**
 * Events that the SDKs send about themselves.
 */
public class FrameworkTracker {

    /**
     * A "dev_error" framework event with the description and the caller's stack.
     */
    public static void exception(FrameworkApp app, String description) {
        Gandalf.sendEvent(Event.getExceptionParameters(app, description));
    }

    /**
     * The package names of the apps installed on the device, as one APPLIST event.
     */
    public static void trackerInstalledApp() {
        List<String> packages = new ArrayList<>();
        for (PackageInfo info : Gandalf.getApplication().getPackageManager().getInstalledPackages(0)) {
            packages.add(info.packageName);
        }
        Gandalf.sendEvent(Event.ofType(EventType.APPLIST).put("app_list", packages));
    }
}
