/*
 * Stand-in: the replacement for the online config server (ConfigManager). Not part of the app.
 *
 * POST /appconfig (JSON: appId, appVersion, configVersion, sdkInfo {sdk name: version}, ...): each request is kept
 * (requests()) and answered from appconfig.json in the data folder (system property stubserver.data, default
 * stubs/server/data):
 *   {"configVersion": 2, "configValue": {app config}, "sdkConfig": {"me.ele.sdk.gandalf": {...}, ...}}
 * The answer carries the app config ("data") and the SDKs' configs, both as their parameters ("sdkParam") and as their
 * newest ("sdkData"). A file without "configVersion" is answered as an up-to-date config is: code 200 and no "data".
 * Without the file the answer has code 404.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppConfig {
    private static final List<JsonObject> requests = new CopyOnWriteArrayList<>();

    public static void register(StubServer server) {
        server.handle("/appconfig", AppConfig::answer);
    }

    /** Every request body so far. */
    public static List<JsonObject> requests() {
        return requests;
    }

    static void answer(HttpExchange exchange) throws IOException {
        Gson gson = new Gson();
        JsonObject request = gson.fromJson(new String(StubServer.readBody(exchange), StandardCharsets.UTF_8),
                JsonObject.class);
        requests.add(request);
        System.out.println("appconfig: " + request);

        JsonObject reply = new JsonObject();
        File file = new File(System.getProperty("stubserver.data", "stubs/server/data"), "appconfig.json");
        if (!file.isFile()) {
            reply.addProperty("code", 404);
        } else {
            JsonObject given = gson.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
                    JsonObject.class);
            JsonObject sdkConfig = given.has("sdkConfig") ? given.getAsJsonObject("sdkConfig") : new JsonObject();
            JsonObject data = new JsonObject();
            data.addProperty("configVersion", given.has("configVersion") ? given.get("configVersion").getAsString() : "0");
            data.addProperty("configValue", given.has("configValue") ? given.get("configValue").toString() : "{}");
            reply.addProperty("code", 200);
            if (given.has("configVersion")) {
                reply.add("data", data);
            }
            reply.addProperty("sdkParam", sdkConfig.toString());
            reply.addProperty("sdkData", sdkConfig.toString());
        }
        StubServer.reply(exchange, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }
}
