package me.ele.mt.taco.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.util.List;

import me.ele.foundation.Application;

/**
 * Process and launch helpers. getProcessName matches the current pid against the running app
 * processes, isMainProcess compares that name with the package name, and startApp launches the
 * package's launch intent when one exists.
 */
public class AppUtils {
    public static String getProcessName(Context cxt) {
        if (cxt == null) {
            return "";
        }
        try {
            ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return "";
            }
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            if (runningApps == null) {
                return "";
            }
            // Returns the first entry whose pid matches. A null context, service or list, an
            // exception, or no match all yield an empty string.
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == android.os.Process.myPid()) {
                    return procInfo.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return "";
    }

    public static boolean isMainProcess(Context context) {
        // A failed lookup gives an empty string, which never equals a package name, so errors
        // count as a non-main process.
        return context != null && TextUtils.equals(context.getPackageName(), AppUtils.getProcessName(context));
    }

    /**
     * 启动应用的入口 Activity
     *
     * @param context
     */
    public static void startApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Evaluated at class load, which needs the application context available then; it is true when
     * the app is not debuggable.
     */
    private static boolean sReleaseApp = (Application.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;

}
