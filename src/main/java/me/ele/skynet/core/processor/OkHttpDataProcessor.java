/*
 * Posts one protocol body through an OkHttp client whose interceptor compresses it, and reports
 * whether the server answered with a success status. The anonymous body only forwards the content
 * type and bytes of UniversalProtocolRequestBody.
 */
package me.ele.skynet.core.processor;

import java.io.IOException;

import me.ele.okhttp.OkHttpFactory;
import me.ele.skynet.core.ApmEnv;
import me.ele.skynet.core.util.Logs;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

public class OkHttpDataProcessor extends DataProcessor {

    /**
     * Each processor instance has one client. Its Lzma2Interceptor replaces the protobuf-typed
     * body with a 7z-typed compressed one before sending.
     */
    private OkHttpClient client = OkHttpFactory.newClientBuilder(true, false)
            .addInterceptor(new Lzma2Interceptor())
            .build();

    @Override
    protected boolean sendToServer(String uri, final UniversalProtocolRequestBody requestBody) {

        Request request = new Request.Builder()
                .url(ApmEnv.currentEnv().url() + uri)
                .post(new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return MediaType.parse(requestBody.contentType());
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        requestBody.writeTo(sink);
                    }
                })
                .build();
        try {
            // The call runs synchronously on the calling thread.
            Response response = client.newCall(request).execute();
            Logs.tag("OkHttpDataProcessor").debug(ApmEnv.currentEnv().url() + uri
                    + "\ndata count:" + requestBody.dataCount() + "\n" + response.toString());
            // Closing releases the connection. The status code is already held, so isSuccessful
            // still reports any 2xx as true.
            response.close();
            return response.isSuccessful();
        } catch (IOException e) {
            Logs.tag("OkHttpDataProcessor").debug("Response Error:\n", e);
            // A network failure counts as a failed upload instead of propagating.
            return false;
        }
    }

}
