/*
 * Shows or hides the container's title bar when a page asks. The type value is matched against
 * show and hide without regard to case, and each maps to one Needle call; every other value,
 * including a missing type, makes the call fail with a bad request error.
 */
package me.ele.needle.plugins.container;

import com.google.gson.annotations.SerializedName;

import me.ele.needle.api.Needle;
import me.ele.needle.api.NeedlePlugin;
import me.ele.needle.api.response.ErrorResponse;
import me.ele.needle.api.response.ErrorType;

public class PluginTitleBar extends NeedlePlugin<PluginTitleBar.Param> {

    private Needle mNeedle;

    public PluginTitleBar(Needle needle) {
        super(needle);
        this.mNeedle = needle;
    }

    @Override
    public void execute(Param param) {
        if ("show".equalsIgnoreCase(param.getType())) {
            mNeedle.showTitleBar();
        } else if ("hide".equalsIgnoreCase(param.getType())) {
            mNeedle.hideTitleBar();
        } else {
            fail(new ErrorResponse(ErrorType.ERROR_TYPE_BAD_REQUEST.getErrorType()));
        }
    }

    @Override
    public String getPluginName() {
        return "needle.container.titleBar";
    }

    class Param {
        @SerializedName("type")
        private String type;

        public String getType() {
            return type;
        }
    }
}
