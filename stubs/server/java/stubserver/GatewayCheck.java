/*
 * Stand-in: the replacement for the gateway's version check (Grand's QuerySubmodule). Not part of the app.
 *
 * POST /checkversion carries the app's submodules in the X-ELM-GW header: base64 of a Gateway.GatewayReq
 * (src/main/proto/gateway.proto). Each request is decoded and kept (requests()). The answer's X-ELM-GW header holds a
 * Gateway.GatewayResp with the current version of each asked submodule that gateway.properties in the data folder
 * (system property stubserver.data, default stubs/server/data) names, one "submodule.name=version" a line.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.mt.grand.internal.model.Gateway;

public class GatewayCheck {
    private static final List<Gateway.GatewayReq> requests = new CopyOnWriteArrayList<>();

    public static void register(StubServer server) {
        server.handle("/checkversion", GatewayCheck::check);
    }

    /** Every request decoded so far. */
    public static List<Gateway.GatewayReq> requests() {
        return requests;
    }

    static void check(HttpExchange exchange) throws IOException {
        StubServer.readBody(exchange);
        String header = exchange.getRequestHeaders().getFirst("X-ELM-GW");
        if (header == null) {
            StubServer.reply(exchange, 400, "text/plain", "no X-ELM-GW".getBytes());
            return;
        }
        Gateway.GatewayReq request = Gateway.GatewayReq.parseFrom(Base64.getDecoder().decode(header));
        requests.add(request);
        System.out.println("gateway: " + request);

        Properties versions = new Properties();
        File file = new File(System.getProperty("stubserver.data", "stubs/server/data"), "gateway.properties");
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                versions.load(in);
            }
        }
        Gateway.GatewayResp.Builder response = Gateway.GatewayResp.newBuilder();
        for (Gateway.BusinessReq business : request.getBusinessList()) {
            String version = versions.getProperty(business.getName());
            if (version != null) {
                response.addBusiness(Gateway.BusinessResp.newBuilder()
                        .setName(business.getName()).setVersion(version).build());
            }
        }
        exchange.getResponseHeaders().set("X-ELM-GW", Base64.getEncoder().encodeToString(response.build().toByteArray()));
        StubServer.reply(exchange, 200, "text/plain", new byte[0]);
    }
}
