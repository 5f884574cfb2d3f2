/*
 * Stand-in: the replacement patch server's check. Not part of the app.
 *
 * POST /patch (JSON with patchVersion and patchType) answers from the zips in the updates folder (see UpdateFiles):
 * the highest patch version is offered when it is newer than the app's patchVersion (or the app has none), with its
 * SHA-256 as the verify code; else "data" is null.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class PatchCheck {

    public static void register(StubServer server) {
        server.handle("/patch", PatchCheck::check);
    }

    static void check(HttpExchange exchange) throws IOException {
        JsonObject body = new Gson().fromJson(new String(StubServer.readBody(exchange), StandardCharsets.UTF_8),
                JsonObject.class);
        String patchVersion = body.has("patchVersion") ? body.get("patchVersion").getAsString() : null;

        File latest = null;
        File[] files = UpdateFiles.folder("patch").listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.getName().endsWith(".zip")
                    && (latest == null || UpdateFiles.compareVersions(version(file), version(latest)) > 0)) {
                latest = file;
            }
        }

        Map<String, Object> data = null;
        if (latest != null && UpdateFiles.compareVersions(version(latest), patchVersion) > 0) {
            data = new LinkedHashMap<>();
            data.put("url", UpdateFiles.url(exchange, "patch", latest));
            data.put("version", version(latest));
            data.put("patchType", body.has("patchType") ? body.get("patchType").getAsString() : "unknown");
            data.put("releaseDate", latest.lastModified());
            data.put("size", String.valueOf(latest.length()));
            data.put("releaseNotes", UpdateFiles.notes(latest));
            data.put("veriType", "SHA-256");
            data.put("veriCode", UpdateFiles.digest("SHA-256", latest));
            data.put("patchFileName", latest.getName());
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 200);
        reply.put("msg", "ok");
        reply.put("data", data);
        StubServer.reply(exchange, 200, "application/json;charset=utf-8",
                new Gson().newBuilder().serializeNulls().create().toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static String version(File zip) {
        return zip.getName().substring(0, zip.getName().length() - ".zip".length());
    }
}
