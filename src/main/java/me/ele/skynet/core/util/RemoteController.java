/*
 * Reads numeric settings from the remote SDK config on every call, bounding each one and logging
 * the value used.
 */
package me.ele.skynet.core.util;

import me.ele.configmanager.ConfigManager;
import me.ele.configmanager.OnlineConfig;
import me.ele.configmanager.RegisteredSdk;

import org.tukaani.xz.LZMA2Options;

public class RemoteController {

    public static int period(int def) {
        int result = remotePowerConfig().getInt("sktptm", def);
        // Out-of-range values are clamped: 5 becomes 10 and 5000 becomes 3600.
        if (result < 10) {
            result = 10;
        }
        if (result > 3600) {
            result = 3600;
        }
        Logs.debug("period: " + result);
        return result;
    }

    public static int netLogsAmount() {
        int result = remotePowerConfig().getInt("sktpam", 300);
        // Here out-of-range values are replaced, not clamped: 5 and 1500 both become 300.
        if (result < 10 || result > 1000 ) {
            result = 300;
        }
        Logs.debug("net amount: " + result);
        return result;
    }

    public static int compressionLevel() {
        int result = remotePowerConfig().getInt("skcp", LZMA2Options.PRESET_DEFAULT);
        // Levels outside the LZMA2 preset range fall back to the default preset.
        if (result < LZMA2Options.PRESET_MIN || result > LZMA2Options.PRESET_MAX) {
            result = LZMA2Options.PRESET_DEFAULT;
        }
        Logs.debug("compress level: " + result);
        return result;
    }

    private static OnlineConfig remotePowerConfig() {
        return ConfigManager.getInstance().getSdkConfig(RegisteredSdk.SKYNET, true);
    }

}
