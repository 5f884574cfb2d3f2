/*
 * Stand-in: the replacement, on this machine, for the outside servers that the app talks to (the gateway, the online
 * config, the event upload, APM, push, upgrade and patch servers). Not part of the app.
 *
 * One HTTP server on 127.0.0.1. The app reaches it through the JVM's proxy setting
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT): its testing hosts are plain http, so every request arrives
 * here in proxy form and is routed by its path. Each part of the app adds its endpoints in register().
 *
 * Run: see README.md ("The stub server").
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    public PushServer push;

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(executor);
        register();
    }

    /** Every endpoint of the replacement servers. */
    private void register() {
        push = new PushServer(this);
        ApmUpload.register(this);
        GatewayCheck.register(this);
        AppConfig.register(this);
        GandalfUpload.register(this);
        UpgradeCheck.register(this);
        PatchCheck.register(this);
        UpdateFiles.register(this);
        UpdateReports.register(this);
    }

    public void handle(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static byte[] readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    public static void reply(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer stubServer = new StubServer(port).start();
        System.out.println("stub server listening on 127.0.0.1:" + stubServer.port());
    }
}
