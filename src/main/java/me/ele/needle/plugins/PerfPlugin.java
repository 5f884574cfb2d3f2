/*
 * Lets web pages drive the shared Performance timeline through the plugin name
 * needle.internal.perf. The method field chooses between adding a checkpoint, returning the
 * recorded entries and ending the run. Any other method fails with a bad-request error.
 */
package me.ele.needle.plugins;

import com.google.gson.annotations.SerializedName;

import me.ele.needle.api.Needle;
import me.ele.needle.api.NeedlePlugin;
import me.ele.needle.api.response.ErrorResponse;
import me.ele.needle.api.response.ErrorType;
import me.ele.needle.performance.PerfNode;
import me.ele.needle.performance.Performance;

//性能监控插件
public class PerfPlugin extends NeedlePlugin<PerfPlugin.PerfParam> {

    public PerfPlugin(Needle needle) {
        super(needle);
    }

    @Override
    public void execute(PerfParam param) {

        // Starting a run is not offered here, so "end" relies on startPerf having been called
        // elsewhere. A null method throws, because switching on a String calls its hashCode.
        switch (param.method) {
            case "add":
                Performance.getInstance().addNode(param.nodeName);
                succeed(null);
                break;
            case "get":
                succeed(Performance.getInstance().getPerfDataList());
                break;
            case "end":
                Performance.getInstance().endPerf();
                succeed(null);
                break;
            default:
                ErrorResponse errorResponse = new ErrorResponse(ErrorType.ERROR_TYPE_BAD_REQUEST.getErrorType(), "No method found");
                fail(errorResponse);
                break;
        }

    }

    @Override
    public String getPluginName() {
        return "needle.internal.perf";
    }

    class PerfParam {
        /**
         * Gson fills these fields from the request JSON. nodeName is read as a PerfNode and not as
         * free text, so only the PerfNode overload of addNode is reached.
         */
        @SerializedName("method")
        private String method;

        @SerializedName("nodeName")
        private PerfNode nodeName;
    }
}
