/*
 * Stand-in: the replacement for the APM upload server (skynet). Not part of the app.
 *
 * POST /apm/<bus>: the body is the byte 0x05, then a raw LZMA2 stream (xz) holding one or more frames, each the
 * byte 0x4d, a big-endian int length and that many bytes of an ApmData protobuf. Each ApmData is decoded and kept
 * (received()); the answer is 200 when the whole body decodes, 400 when it does not (503 when told to refuse).
 */
package stubserver;

import com.google.protobuf.CodedInputStream;
import com.sun.net.httpserver.HttpExchange;

import org.tukaani.xz.LZMA2InputStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.mt.apm.model.ApmDataOuterClass.ApmData;
import me.ele.mt.apm.model.ApmLogOuterClass.ApmLog;
import me.ele.mt.apm.model.log.custom.CustomOuterClass.Custom;

public class ApmUpload {
    private static final List<ApmData> received = new CopyOnWriteArrayList<>();
    private static final List<ApmData> refused = new CopyOnWriteArrayList<>();
    private static final AtomicInteger refusals = new AtomicInteger();

    public static void register(StubServer server) {
        server.handle("/apm/", ApmUpload::upload);
    }

    /** Every ApmData received so far, in order. */
    public static List<ApmData> received() {
        return received;
    }

    /** The next n uploads are decoded but answered 503, as by a server in trouble, and kept apart (refused()). */
    public static void refuseNext(int n) {
        refusals.set(n);
    }

    public static List<ApmData> refused() {
        return refused;
    }

    static void upload(HttpExchange exchange) throws IOException {
        List<ApmData> batch;
        try {
            batch = decode(StubServer.readBody(exchange));
        } catch (IOException e) {
            System.out.println("apm: undecodable upload: " + e);
            StubServer.reply(exchange, 400, "text/plain", new byte[0]);
            return;
        }
        if (refusals.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            refused.addAll(batch);
            StubServer.reply(exchange, 503, "text/plain", new byte[0]);
            return;
        }
        received.addAll(batch);
        System.out.println("apm: " + exchange.getRequestURI().getPath() + " " + batch.size() + " data");
        StubServer.reply(exchange, 200, "text/plain", new byte[0]);
    }

    public static List<ApmData> decode(byte[] body) throws IOException {
        if (body.length == 0 || body[0] != 0x05) {
            throw new IOException("the body does not start with 0x05");
        }
        DataInputStream in = new DataInputStream(new LZMA2InputStream(
                new ByteArrayInputStream(body, 1, body.length - 1), 1 << 20));
        List<ApmData> batch = new ArrayList<>();
        for (int tag; (tag = in.read()) != -1; ) {
            if (tag != 0x4d) {
                throw new IOException("unknown protocol tag " + tag);
            }
            byte[] pb = new byte[in.readInt()];
            in.readFully(pb);
            batch.add(ApmData.newBuilder().mergeFrom(pb).build());
        }
        return batch;
    }

    /** The Custom record of a log (field 7 of ApmLog), or null when it holds another kind. */
    public static Custom custom(ApmLog log) throws IOException {
        CodedInputStream input = CodedInputStream.newInstance(log.toByteArray());
        for (int tag; (tag = input.readTag()) != 0; ) {
            if (tag == (7 << 3 | 2)) {
                return Custom.parser().parseFrom(input.readBytes());
            }
            input.skipField(tag);
        }
        return null;
    }
}
