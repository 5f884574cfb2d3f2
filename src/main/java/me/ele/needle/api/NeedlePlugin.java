/*
 * Base class for plugins that take a JSON parameter string. handle parses that string with Gson
 * into the subclass's type argument T, then calls execute with the result. A subclass reports its
 * outcome through succeed or fail, which wrap data or an error in a NeedleResponse. That response
 * goes to the callback context saved by the latest handle call, so neither may be called before
 * handle.
 */
package me.ele.needle.api;

import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import me.ele.needle.api.response.ErrorResponse;
import me.ele.needle.api.response.ErrorType;
import me.ele.needle.api.response.NeedleResponse;
import me.ele.needle.api.utils.GsonUtils;
import me.ele.needle.api.utils.ReflectUtils;

public abstract class NeedlePlugin<T> implements Plugin {

    private CallBackContext mCallBackContext;
    private Needle mNeedle;

    public NeedlePlugin(Needle needle) {
        this.mNeedle = needle;
    }

    public NeedlePlugin() {
    }

    @Override
    public abstract String getPluginName();


    @Override
    public void handle(String params, CallBackContext callBackContext) {
        // Stored before parsing so fail can still reply when parsing throws.
        this.mCallBackContext = callBackContext;
        T instance;
        try {
            instance = GsonUtils.getInstance().getGson().fromJson(params, getType());
            execute(instance);
        } catch (JsonSyntaxException e) {
            fail(new ErrorResponse(ErrorType.ERROR_TYPE_PLUGIN.getErrorType(), "json parse error"));
        } catch (Exception e) {
            e.printStackTrace();
            fail(new ErrorResponse(ErrorType.ERROR_TYPE_UNKNOWN.getErrorType(), e.toString()));
        }
    }

    private void callback(CallBackContext callBackContext, ErrorResponse error, Object data) {
        NeedleResponse response = new NeedleResponse(error, data);
        callBackContext.onCallBack(response);
    }


    public abstract void execute(T body);

    public void fail(ErrorResponse error) {
        callback(mCallBackContext, error, null);
    }

    public void succeed(Object data) {
        callback(mCallBackContext, null, data);
    }

    /**
     * Index 0 picks the first type argument of the concrete subclass, which is T.
     */
    public Type getType() {
        return ReflectUtils.getType(0, getClass());
    }


}
