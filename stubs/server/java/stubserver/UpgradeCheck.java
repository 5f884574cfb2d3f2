/*
 * Stand-in: the replacement upgrade server's version check. Not part of the app.
 *
 * POST /upgrade and /lateststable (JSON with appBuildNo and appVersion) and GET /latestreleasewithversion?appVersion=
 * answer from the APKs in the updates folder (see UpdateFiles): the one with the highest version code is offered when
 * it is newer than the app's build (or, without a build number, its version name); else "data" is null.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpgradeCheck {
    private static final Pattern APK = Pattern.compile("(.+)-(\\d+)(-force)?\\.apk");

    public static void register(StubServer server) {
        for (String path : new String[]{"/upgrade", "/lateststable", "/latestreleasewithversion"}) {
            server.handle(path, UpgradeCheck::check);
        }
    }

    static void check(HttpExchange exchange) throws IOException {
        String appVersion = null;
        long appBuildNo = -1;
        if ("POST".equals(exchange.getRequestMethod())) {
            JsonObject body = new Gson().fromJson(new String(StubServer.readBody(exchange), StandardCharsets.UTF_8),
                    JsonObject.class);
            appVersion = body.has("appVersion") ? body.get("appVersion").getAsString() : null;
            appBuildNo = body.has("appBuildNo") ? Long.parseLong(body.get("appBuildNo").getAsString()) : -1;
        } else {
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("appVersion=")) {
                    appVersion = URLDecoder.decode(pair.substring("appVersion=".length()), "UTF-8");
                }
            }
        }

        File latest = null;
        Matcher latestName = null;
        File[] files = UpdateFiles.folder("upgrade").listFiles();
        for (File file : files == null ? new File[0] : files) {
            Matcher name = APK.matcher(file.getName());
            if (name.matches() && (latestName == null
                    || Long.parseLong(name.group(2)) > Long.parseLong(latestName.group(2)))) {
                latest = file;
                latestName = name;
            }
        }
        boolean newer = latest != null && (appBuildNo >= 0
                ? Long.parseLong(latestName.group(2)) > appBuildNo
                : UpdateFiles.compareVersions(latestName.group(1), appVersion) > 0);

        Map<String, Object> data = null;
        if (newer) {
            data = new LinkedHashMap<>();
            data.put("url", UpdateFiles.url(exchange, "upgrade", latest));
            data.put("size", String.valueOf(latest.length()));
            data.put("releaseDate", latest.lastModified());
            data.put("releaseNotes", UpdateFiles.notes(latest));
            data.put("appBuildNo", latestName.group(2));
            data.put("version", latestName.group(1));
            data.put("md5", UpdateFiles.digest("MD5", latest));
            data.put("upgradeType", latestName.group(3) != null ? "force" : "normal");
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 200);
        reply.put("msg", "ok");
        reply.put("data", data);
        StubServer.reply(exchange, 200, "application/json;charset=utf-8",
                new Gson().newBuilder().serializeNulls().create().toJson(reply).getBytes(StandardCharsets.UTF_8));
    }
}
