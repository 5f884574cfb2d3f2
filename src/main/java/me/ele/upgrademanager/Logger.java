/*
 * Writes debug messages under a fixed tag, applying String.format only when arguments are given,
 * so a bare message containing '%' passes through unparsed.
 */
package me.ele.upgrademanager;

import me.ele.common.Debuger;

public class Logger {
    private static final String TAG = "UpgradeManager";

    public static void log(String msg, Object... objects) {
        Debuger.debug(TAG, msg != null && objects.length > 0 ? String.format(msg, objects) : msg);
    }
}
