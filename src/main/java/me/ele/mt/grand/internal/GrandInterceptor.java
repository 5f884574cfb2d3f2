/*
 * OkHttp interceptor that lets a processor rewrite each request before it proceeds and inspect
 * each response after it returns.
 */
package me.ele.mt.grand.internal;

import java.io.IOException;

import me.ele.mt.grand.internal.connection.s.ShortConnectionProcessor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GrandInterceptor implements Interceptor {


    private final ShortConnectionProcessor.Factory factory;

    /**
     * Scans the builder's current interceptors and adds a GrandInterceptor only when none is
     * present, so calling this twice on the same builder leaves a single instance.
     */
    public static OkHttpClient.Builder addIfNeeded(
            OkHttpClient.Builder b, ShortConnectionProcessor.Factory factory) {
        boolean need = true;
        for (Interceptor i : b.interceptors()) {
            if (i instanceof GrandInterceptor) {
                need = false;
                break;
            }
        }
        return need ? b.addInterceptor(new GrandInterceptor(factory)) : b;
    }

    private GrandInterceptor(ShortConnectionProcessor.Factory factory) {
        this.factory = factory;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // A fresh processor for each intercepted call.
        ShortConnectionProcessor processor = factory.create();
        Response response = chain.proceed(processor.onRequestArrive(chain.request()));
        return processor.onResponseReceive(response);
    }
}
