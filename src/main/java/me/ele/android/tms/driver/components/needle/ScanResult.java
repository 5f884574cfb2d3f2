package me.ele.android.tms.driver.components.needle;

import me.ele.needle.api.utils.NeedleActivityUtil;

/**
 * The text that ScanActivity read from a code, or null when it read none.
 */
public class ScanResult implements NeedleActivityUtil.ActivityReturnData {
    private final String result;

    public ScanResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
