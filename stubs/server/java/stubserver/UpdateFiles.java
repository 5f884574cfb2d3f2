/*
 * Stand-in: the file side of the replacement upgrade and patch servers. Not part of the app.
 *
 * The updates folder (system property stubserver.updates, default stubs/server/updates) holds
 *   upgrade/<versionName>-<versionCode>.apk   (or ...-force.apk for a forced upgrade), notes in upgrade/<same name>.txt
 *   patch/<patchVersion>.zip                   notes in patch/<patchVersion>.txt
 * The checks (UpgradeCheck, PatchCheck) answer from what lies there; this class serves the files themselves under
 * /update-files/<upgrade|patch>/<name>, with Range requests answered by 206.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateFiles {
    static final String PATH = "/update-files/";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    public static void register(StubServer server) {
        server.handle(PATH, UpdateFiles::serve);
    }

    /** The updates folder, read at each request. */
    public static File root() {
        return new File(System.getProperty("stubserver.updates", "stubs/server/updates"));
    }

    /** The folder of one kind of update ("upgrade" or "patch"). */
    static File folder(String kind) {
        return new File(root(), kind);
    }

    static void serve(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring(PATH.length()).split("/");
        File file = parts.length == 2 ? new File(folder(parts[0]), new File(parts[1]).getName()) : null;
        if (file == null || !file.isFile()) {
            StubServer.reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, file);
    }

    /** Sends the file, or the part that a "Range: bytes=from-[to]" header asks for. */
    public static void send(HttpExchange exchange, File file) throws IOException {
        long length = file.length();
        long from = 0;
        long to = length - 1;
        int code = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher matcher = range == null ? null : RANGE.matcher(range);
        if (matcher != null && matcher.matches()) {
            from = Long.parseLong(matcher.group(1));
            if (!matcher.group(2).isEmpty()) {
                to = Math.min(to, Long.parseLong(matcher.group(2)));
            }
            if (from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                StubServer.reply(exchange, 416, "text/plain", new byte[0]);
                return;
            }
            code = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        long count = to - from + 1;
        exchange.sendResponseHeaders(code, count == 0 ? -1 : count);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(from);
            byte[] buffer = new byte[8192];
            while (count > 0) {
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, count));
                out.write(buffer, 0, read);
                count -= read;
            }
        }
    }

    /** Where the app fetches a file: the host that the check was sent to, so the same proxy setting reaches it. */
    static String url(HttpExchange exchange, String kind, File file) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + PATH + kind + "/" + file.getName();
    }

    static String digest(String algorithm, File file) throws IOException {
        try (InputStream in = Files.newInputStream(file.toPath())) {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    /** The lines of the notes file beside an update, joined with "," as the apps split them; "" without one. */
    static String notes(File file) throws IOException {
        String name = file.getName();
        File notes = new File(file.getParentFile(), name.substring(0, name.lastIndexOf('.')) + ".txt");
        if (!notes.isFile()) {
            return "";
        }
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(notes.toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                lines.add(line.trim());
            }
        }
        return String.join(",", lines);
    }

    /** Compares dotted versions part by part as numbers ("1.10" is after "1.9"); a missing version comes first. */
    static int compareVersions(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? number(x[i]) : 0;
            long q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    private static long number(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
