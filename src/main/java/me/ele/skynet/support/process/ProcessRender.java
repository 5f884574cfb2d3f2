/*
 * Finds the current process's name by matching its pid among the running app processes, and turns
 * it into a short file-name suffix for per-process databases.
 */
package me.ele.skynet.support.process;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

public class ProcessRender {

    public static String getProcessSuffix(Context context) {
        if (isMainProcess(context)) {
            return "";
        }
        // Dots and colons become underscores and only the last eight characters are kept:
        // "com.app:push" becomes "com_app_push", then "_app_push".
        String processName = getProcessName(context).replace('.', '_').replace(':', '_');
        return "_"
                + processName.substring(Math.max(0, processName.length() - 8), processName.length());
    }

    public static boolean isMainProcess(Context context) {
        return TextUtils.equals(context.getPackageName(), getProcessName(context));
    }

    public static String getProcessName(Context context) {
        try {
            ActivityManager manager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null) {
                // An empty name also makes isMainProcess false, so the suffix then becomes a lone
                // underscore.
                return "";
            }
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == android.os.Process.myPid()) {
                    return process.processName;
                }
            }
        } catch (Exception e) {
            //ignore
        }
        return "";
    }
}
