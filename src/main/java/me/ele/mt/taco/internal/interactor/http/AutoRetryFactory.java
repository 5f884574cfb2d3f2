/*
 * Supplies AutoRetryCalls whose success rule is: HTTP 200 stops retrying. Otherwise the body is
 * parsed as a code/message JSON object, and code 13 keeps retrying while any other code stops. A
 * body that cannot be read or parsed into an object also keeps the retries going.
 */
package me.ele.mt.taco.internal.interactor.http;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;

import me.ele.common.BaseValueProvider;
import me.ele.mt.taco.common.TacoLog;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class AutoRetryFactory implements Call.Factory {
    private final Call.Factory origin;
    private final Context context;

    public AutoRetryFactory(Call.Factory factory, Context context) {
        this.origin = factory;
        this.context = context;
    }

    @Override
    public Call newCall(Request request) {
        return new AutoRetryCall(origin, request, context) {
            @Override
            public boolean isSuccessful(Call call, Response response) {
                try {
                    final int code = response.code();
                    if (code == 200) {
                        return true;
                    }

                    // peekBody reads a copy, so the response handed to the callback still has its
                    // full body. An empty body yields a null entity, and the following access
                    // throws, which the catch turns into a retry.
                    final RespEntity entity = BaseValueProvider.singleGson().fromJson(response.peekBody(Long.MAX_VALUE).charStream(), RespEntity.class);
                    TacoLog.d("AutoRetryFactory", response + " " + entity);
                    if (entity.code == 13) {
                        return false;
                    }

                    return true;
                } catch (IOException | RuntimeException ignore) {
                }
                return false;
            }
        };
    }

    /**
     * Shape of the JSON error body; only code is checked here.
     */
    public static class RespEntity {
        @SerializedName("code")
        public int code;
        @SerializedName("message")
        public String msg;

        @Override
        public String toString() {
            return "RespEntity{" +
                    "code=" + code +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }
}
