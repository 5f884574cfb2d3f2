/*
 * Sets or reads the container's custom title on behalf of a page. The type field, compared without
 * regard to case, picks the action: set passes the given title to the host, get answers through
 * succeed with the current title wrapped in Response, and anything else, null included, fails with
 * a bad request error.
 */
package me.ele.needle.plugins.container;

import com.google.gson.annotations.SerializedName;

import me.ele.needle.api.Needle;
import me.ele.needle.api.NeedlePlugin;
import me.ele.needle.api.response.ErrorResponse;
import me.ele.needle.api.response.ErrorType;

public class PluginTitle extends NeedlePlugin<PluginTitle.Param> {

    private Needle mNeedle;

    public PluginTitle(Needle needle) {
        super(needle);
        this.mNeedle = needle;
    }

    @Override
    public void execute(Param param) {
        if ("set".equalsIgnoreCase(param.getType())) {
            mNeedle.setCustomTitle(param.getTitle());
        } else if ("get".equalsIgnoreCase(param.getType())) {
            succeed(new Response(mNeedle.getCustomTitle()));
        } else {
            fail(new ErrorResponse(ErrorType.ERROR_TYPE_BAD_REQUEST.getErrorType()));
        }
    }

    @Override
    public String getPluginName() {
        return "needle.container.title";
    }

    /**
     * Holds the result of get, so the page receives the title under the JSON key "title".
     */
    class Response {
        @SerializedName("title")
        private String title;

        public Response(String title) {
            this.title = title;
        }
    }

    class Param {
        @SerializedName("title")
        private String title;

        @SerializedName("type")
        private String type;

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }
    }
}
