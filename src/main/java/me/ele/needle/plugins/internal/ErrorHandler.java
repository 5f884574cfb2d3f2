/*
 * Plugin that answers every call routed to it by failing with a plugin-not-found error; it
 * registers under the name "404".
 */
package me.ele.needle.plugins.internal;

import me.ele.needle.api.NeedlePlugin;
import me.ele.needle.api.response.ErrorResponse;
import me.ele.needle.api.response.ErrorType;

public class ErrorHandler extends NeedlePlugin<Object> {
    @Override
    public void execute(Object parameters) {
        fail(new ErrorResponse(ErrorType.ERROR_TYPE_PLUGIN_NOT_FOUND.getErrorType(),
                "Can not found plugin"));
    }

    @Override
    public String getPluginName() {
        return "404";
    }
}
