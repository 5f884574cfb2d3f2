/*
 * An HttpURLConnection fallback that builds the OkHttp path's framing by hand: a 0x05 byte, then
 * the body compressed by Lzma2Interceptor.compressedStream, sent with matching 7z headers. Any
 * failure yields false. Once a connection is opened, it is disconnected in every case.
 */
package me.ele.skynet.core.processor;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import me.ele.skynet.core.ApmEnv;
import me.ele.skynet.core.util.Logs;

import okio.BufferedSink;
import okio.Okio;

import org.tukaani.xz.FinishableOutputStream;

public class UrlConnectionDataProcessor extends DataProcessor {

    private final SSLSocketFactory sslSocketFactory;

    public UrlConnectionDataProcessor(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    protected boolean sendToServer(String uri, UniversalProtocolRequestBody data) {
        HttpURLConnection conn = null;
        try {
            URL u = new URL(ApmEnv.currentEnv().url() + uri);
            conn = (HttpURLConnection) u.openConnection();
            // The supplied socket factory applies only to https URLs.
            if (conn instanceof HttpsURLConnection) {
                HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
                httpsConn.setSSLSocketFactory(sslSocketFactory);
            }
            // Both timeouts are 15000 ms.
            conn.setReadTimeout(15 * 1000);
            conn.setConnectTimeout(15 * 1000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Encoding", "7z");
            conn.setRequestProperty("Content-Type", "application/x-7z-compressed");
            conn.setDoOutput(true);
            conn.connect();
            // The prefix byte goes out uncompressed, ahead of the encoder's output.
            conn.getOutputStream().write(0x05);
            FinishableOutputStream outputStream = Lzma2Interceptor.compressedStream(conn.getOutputStream());
            BufferedSink sink = Okio.buffer(Okio.sink(outputStream));
            data.writeTo(sink);
            // Flushing before finish lets the buffered bytes reach the encoder before its data is
            // ended.
            sink.flush();
            outputStream.finish();

            int code = conn.getResponseCode();
            Logs.debug("UrlConnectionDataProcessor status code: " + code);
            // Any 2xx or 3xx code counts as success: 204 and 302 give true, 404 gives false.
            return code >= 200 && code < 400;
        } catch (Exception e) {
            // Exceptions of any kind, including I/O errors and malformed URLs, are logged and end
            // in the false below.
            Logs.debug(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return false;
    }
}
