/*
 * Picks the upload transport once and lets callers build requests that the chosen transport sends.
 * Subclasses implement only sendToServer, which the request object from newRequest calls back
 * into.
 */
package me.ele.skynet.core.processor;

import me.ele.common.BaseValueProvider;
import me.ele.skynet.core.util.Logs;

import okhttp3.OkHttpClient;

/**
 * 数据处理，现默认用最新的okhttp3发送数据到服务端
 */

public abstract class DataProcessor {

    /**
     * The class literal fails with NoClassDefFoundError when okhttp3 is absent at runtime, so
     * control falls to the HttpURLConnection transport.
     */
    public static DataProcessor createInstance() {
        try {
            Logs.debug("OkHttp3: exists, client name: " + OkHttpClient.class.getName());
            return new OkHttpDataProcessor();
        } catch (NoClassDefFoundError e) {
            return new UrlConnectionDataProcessor(BaseValueProvider.sslSocketFactory());
        }
    }

    protected abstract boolean sendToServer(String uri, UniversalProtocolRequestBody data);

    /**
     * 生成通用协议的request对象，并设置上传的url
     * @param uri 上传点的uri
     */
    public UniversalProtocolRequest newRequest(String uri) {
        return new UniversalProtocolRequest(this, uri);
    }
}
