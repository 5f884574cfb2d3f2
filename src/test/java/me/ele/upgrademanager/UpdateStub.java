package me.ele.upgrademanager;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import me.ele.foundation.EnvManager;
import stubserver.StubServer;
import stubserver.UpdateReports;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The stub server, reached through the http proxy setting, with an updates folder of its own for each test. */
public class UpdateStub extends ExternalResource {
    public static StubServer server;
    public File folder;

    @Override
    protected void before() throws IOException {
        if (server == null) {
            server = new StubServer(0).start();
        }
        System.setProperty(EnvManager.PROPERTY, EnvManager.TESTING);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        folder = Files.createTempDirectory("updates").toFile();
        System.setProperty("stubserver.updates", folder.getPath());
    }

    /** Places an update of random bytes, as a release would, and returns it. */
    public File put(String kind, String name, int size) throws IOException {
        byte[] bytes = new byte[size];
        new Random(name.hashCode()).nextBytes(bytes);
        File file = new File(folder, kind + "/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** The "stat" of each report of the given type that the server recorded, sorted (they are sent independently). */
    public List<Integer> reports(String type) {
        List<Integer> stats = new ArrayList<>();
        File log = UpdateReports.log();
        List<String> lines;
        try {
            lines = log.exists() ? Files.readAllLines(log.toPath()) : new ArrayList<String>();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        for (String line : lines) {
            JsonObject report = new JsonParser().parse(line).getAsJsonObject();
            if (type.equals(report.get("type").getAsString())) {
                stats.add(report.get("stat").getAsInt());
            }
        }
        Collections.sort(stats);
        return stats;
    }

    /** Runs the main looper until the condition holds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
