/*
 * Stand-in: the replacement for the event tracking upload server (Gandalf). Not part of the app.
 *
 * POST /batch: the body (gzip when Content-Encoding says so) holds one or more logs, each a JSON text, joined by the
 * ASCII character 005. Each log is decoded, kept (logs()) and printed; the answer counts the logs received.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

public class GandalfUpload {
    private static final List<JsonObject> logs = new CopyOnWriteArrayList<>();

    public static void register(StubServer server) {
        server.handle("/batch", GandalfUpload::upload);
    }

    /** Every log received so far, in order. */
    public static List<JsonObject> logs() {
        return logs;
    }

    static void upload(HttpExchange exchange) throws IOException {
        byte[] body = StubServer.readBody(exchange);
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
                body = in.readAllBytes();
            }
        }
        String[] batch = new String(body, StandardCharsets.UTF_8).split("\u0005");
        Gson gson = new Gson();
        for (String log : batch) {
            logs.add(gson.fromJson(log, JsonObject.class));
            System.out.println("gandalf: " + log);
        }
        StubServer.reply(exchange, 200, "application/json;charset=utf-8",
                ("{\"code\":200,\"received\":" + batch.length + "}").getBytes(StandardCharsets.UTF_8));
    }
}
