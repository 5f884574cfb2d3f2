/*
 * Stand-in: the replacement for the acknowledgement endpoint that the upgrade and patch status reports go to.
 * Not part of the app.
 *
 * POST /ack: each report body (JSON: "type" upgrade or patch, "stat" the step) is appended as one line to
 * reports.log in the updates folder (see UpdateFiles) and printed.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public class UpdateReports {

    public static void register(StubServer server) {
        server.handle("/ack", UpdateReports::record);
    }

    /** The recorded reports, one JSON body a line. */
    public static File log() {
        return new File(UpdateFiles.root(), "reports.log");
    }

    static synchronized void record(HttpExchange exchange) throws IOException {
        String body = new String(StubServer.readBody(exchange), StandardCharsets.UTF_8).replace('\n', ' ');
        File log = log();
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), (body + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        System.out.println("report: " + body);
        StubServer.reply(exchange, 200, "application/json;charset=utf-8", "{\"code\":200}".getBytes(StandardCharsets.UTF_8));
    }
}
