/*
 * Stand-in: the replacement for the event tracking upload server (Gandalf). Not part of the app.
 *
 * POST /batch: the body (gzip when Content-Encoding says so) holds one or more logs, each a JSON text, joined by the
 * ASCII character 005. Each batch is decoded and kept (batches()), its logs printed; the answer counts the logs
 * received. A log that is not JSON gets the batch a 400.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

public class GandalfUpload {
    private static final List<List<JsonObject>> batches = new CopyOnWriteArrayList<>();

    public static void register(StubServer server) {
        server.handle("/batch", GandalfUpload::upload);
    }

    /** Every batch received so far, in order. */
    public static List<List<JsonObject>> batches() {
        return batches;
    }

    static void upload(HttpExchange exchange) throws IOException {
        byte[] body = StubServer.readBody(exchange);
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
                body = in.readAllBytes();
            }
        }
        String[] batch = new String(body, StandardCharsets.UTF_8).split("\u0005");
        List<JsonObject> logs = new ArrayList<>();
        try {
            for (String log : batch) {
                logs.add(new Gson().fromJson(log, JsonObject.class));
            }
        } catch (JsonParseException e) {
            StubServer.reply(exchange, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        batches.add(logs);
        for (String log : batch) {
            System.out.println("gandalf: " + log);
        }
        StubServer.reply(exchange, 200, "application/json;charset=utf-8",
                ("{\"code\":200,\"received\":" + batch.length + "}").getBytes(StandardCharsets.UTF_8));
    }
}
