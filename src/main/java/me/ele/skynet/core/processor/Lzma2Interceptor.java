/*
 * An OkHttp interceptor swaps each outgoing request body for a compressing wrapper, and a shared
 * helper builds the LZMA2 encoder that the HttpURLConnection path also uses. The wrapper writes
 * one 0x05 byte, then streams the original body through LZMA2, so both transports send the same
 * framing.
 */
package me.ele.skynet.core.processor;

import java.io.IOException;
import java.io.OutputStream;

import me.ele.skynet.core.util.RemoteController;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.UnrepeatableRequestBody;

import okio.BufferedSink;
import okio.Okio;

import org.tukaani.xz.FinishableOutputStream;
import org.tukaani.xz.FinishableWrapperOutputStream;
import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.UnsupportedOptionsException;

class Lzma2Interceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        // Requests without a body pass through untouched.
        if (body == null) return chain.proceed(request);

        Request compressedRequest = request.newBuilder()
                .method(request.method(), compressed(body))
                .build();
        return chain.proceed(compressedRequest);
    }

    private static RequestBody compressed(RequestBody body) throws IOException {
        return new SevenZRequestBody(body);
    }

    public static FinishableOutputStream compressedStream(OutputStream outputStream) {
        try {
            LZMA2Options options = new LZMA2Options(RemoteController.compressionLevel());
            // 1 << 14 gives a 16384-byte dictionary; the preset level comes from RemoteController.
            options.setDictSize(1 << 14);
            return options.getOutputStream(new FinishableWrapperOutputStream(outputStream));
        } catch (UnsupportedOptionsException e) {
            // Converts the checked options failure into an unchecked error, so callers need not
            // handle it.
            throw new AssertionError();
        }
    }

    /**
     * Implementing UnrepeatableRequestBody marks this body as one OkHttp must not resend. No
     * content length is given, so the size stays unknown until it is written.
     */
    private static class SevenZRequestBody extends RequestBody implements UnrepeatableRequestBody {
        private RequestBody source;
        private MediaType mediaType;

        SevenZRequestBody(RequestBody source) {
            this.source = source;
        }

        @Override
        public MediaType contentType() {
            if (mediaType == null) {
                return mediaType = MediaType.parse("application/x-7z-compressed");
            }
            return mediaType;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            sink.writeByte(0x05);
            FinishableOutputStream lzma2Out = compressedStream(sink.outputStream());
            BufferedSink lzma2Sink = Okio.buffer(Okio.sink(lzma2Out));
            source.writeTo(lzma2Sink);
            // Flushing first pushes lzma2Sink's buffered bytes into the encoder. finish then ends
            // the LZMA2 data without closing the outer sink, which OkHttp still owns.
            lzma2Sink.flush();
            lzma2Out.finish();
        }
    }

}
