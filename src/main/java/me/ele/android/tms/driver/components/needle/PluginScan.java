/*
 * A Needle plugin that, when the page calls it, opens ScanActivity and waits for its result
 * through NeedleActivityUtil, keyed by ScanActivity.REQUEST_SCAN. On RESULT_OK the scanned value
 * is returned to the page as a map with a single "result" entry. Other result codes send nothing
 * back.
 */
package me.ele.android.tms.driver.components.needle;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import me.ele.needle.api.Needle;
import me.ele.needle.api.NeedlePlugin;
import me.ele.needle.api.utils.NeedleActivityUtil;

public class PluginScan extends NeedlePlugin<PluginScan.Param> {
    public PluginScan(Needle needle) {
        super(needle);
        mNeedle = needle;
    }

    private Needle mNeedle;

    // 接收传递过来的参数,在execute方法中调用
    class Param {

    }

    @Override
    public void execute(Param param) {
        Intent intent = new Intent(mNeedle.getActivity(), ScanActivity.class);
        mNeedle.getActivity().startActivity(intent);
        // The listener is registered after the activity is started. The returned data is cast to
        // ScanResult, so whatever delivers REQUEST_SCAN results must supply that type.
        NeedleActivityUtil.getInstance().registerOnResultListener(ScanActivity.REQUEST_SCAN, new NeedleActivityUtil.ActivityCallback() {
            @Override
            public void onResult(int resultCode, NeedleActivityUtil.ActivityReturnData data) {
                ScanResult scanResult = (ScanResult) data;
                Map<String, Object> map = new HashMap();
                map.put("result", scanResult.getResult());
                //注意:此处resultCode=-1，代表数据正常传递，不是BUG
                if (resultCode == Activity.RESULT_OK) {
                    succeed(map);
                }
            }
        });

    }

    //插件名称.将在对应页面js中进行调用
    @Override
    public String getPluginName() {
        return "tms.driver.scan";
    }
}
