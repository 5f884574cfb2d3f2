/*
 * Lets a page show or hide the host's loading indicator. The type string is compared without
 * regard to case, so "SHOW" and "show" both work; any other value, including a missing type that
 * arrives as null, fails the call with a bad request error and leaves the indicator as it is.
 */
package me.ele.needle.plugins.container;

import com.google.gson.annotations.SerializedName;

import me.ele.needle.api.Needle;
import me.ele.needle.api.NeedlePlugin;
import me.ele.needle.api.response.ErrorResponse;
import me.ele.needle.api.response.ErrorType;

public class PluginLoading extends NeedlePlugin<PluginLoading.Param> {

    private Needle mNeedle;

    public PluginLoading(Needle needle) {
        super(needle);
        this.mNeedle = needle;
    }

    @Override
    public void execute(Param param) {
        if ("show".equalsIgnoreCase(param.getType())) {
            mNeedle.showLoading(true);
        } else if ("hide".equalsIgnoreCase(param.getType())) {
            mNeedle.hideLoading();
        } else {
            fail(new ErrorResponse(ErrorType.ERROR_TYPE_BAD_REQUEST.getErrorType()));
        }
    }

    @Override
    public String getPluginName() {
        return "needle.container.loading";
    }

    class Param {
        /**
         * Filled from the JSON key "type"; only show and hide are accepted.
         */
        @SerializedName("type")
        private String type;

        public String getType() {
            return type;
        }
    }
}
