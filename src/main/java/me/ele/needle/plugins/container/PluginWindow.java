/*
 * Lets a page close its window, reload it, or step back through its history. execute branches on
 * type, ignoring case: close shuts the page, reload hands the url to the web view, and back goes
 * one step back. An unknown or missing type fails the call as a bad request.
 */
package me.ele.needle.plugins.container;

import com.google.gson.annotations.SerializedName;

import me.ele.needle.api.Needle;
import me.ele.needle.api.NeedlePlugin;
import me.ele.needle.api.response.ErrorResponse;
import me.ele.needle.api.response.ErrorType;

public class PluginWindow extends NeedlePlugin<PluginWindow.Param> {

    private Needle mNeedle;

    public PluginWindow(Needle needle) {
        super(needle);
        this.mNeedle = needle;
    }

    @Override
    public void execute(Param param) {
        if ("close".equalsIgnoreCase(param.getType())) {
            mNeedle.closePage();
        } else if ("reload".equalsIgnoreCase(param.getType())) {
            // url comes straight from the "url" key and is null when the page leaves it out.
            mNeedle.getWebView().reload(param.getUrl());
        } else if ("back".equalsIgnoreCase(param.getType())) {
            // with no history left, going back closes the page
            if (mNeedle.getWebView().canGoBackward()) {
                mNeedle.getWebView().goBackward();
            } else {
                mNeedle.closePage();
            }
        } else {
            fail(new ErrorResponse(ErrorType.ERROR_TYPE_BAD_REQUEST.getErrorType()));
        }
    }

    @Override
    public String getPluginName() {
        return "needle.container.window";
    }

    class Param {
        @SerializedName("type")
        private String type;
        @SerializedName("url")
        private String url;

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
