/*
 * Runs ConfigManager against a StubServer that the HTTP proxy system properties point to. The
 * appconfig.json it serves is written into a temporary folder. setUp clears the private inited
 * flag so init runs again for this test's environment, then registers one app listener and one
 * tracker-SDK listener that record each call. Most tests write a config, call update, idle the
 * main looper until listeners fire, and then read the listener values, the static getters and the
 * request the stub recorded. The last test uses Cache directly.
 */
package me.ele.configmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.ele.foundation.Application;
import me.ele.foundation.FrameworkApp;
import stubserver.AppConfig;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer stub;
    /**
     * Each listener call appends the OnlineConfig it received, so the list size counts the calls.
     */
    private final List<OnlineConfig> appChanges = new CopyOnWriteArrayList<>();
    private final List<OnlineConfig> trackerChanges = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        stub = new StubServer(0).start();
        // stubserver.data names the folder the stub serves files from, and the proxy properties
        // send HTTP traffic to the stub's port.
        System.setProperty("stubserver.data", data.getRoot().getPath());
        System.setProperty("me.ele.env", "testing");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.port()));
        // ConfigManager is initialised once a process; this test's environment is chosen by a fresh init
        Field inited = ConfigManager.class.getDeclaredField("inited");
        inited.setAccessible(true);
        inited.set(null, false);
        ConfigManager.init();
        // The one-argument form hears app config changes; the TRACKER listener receives the
        // me.ele.sdk.gandalf entry of sdkConfig, as the first test shows.
        ConfigManager.addOnConfigChangedListener(appChanges::add);
        ConfigManager.addOnConfigChangedListener(FrameworkApp.TRACKER, trackerChanges::add);
    }

    @After
    public void tearDown() {
        stub.stop();
        // Clearing the properties keeps this test's stub port and environment out of later tests
        // in the same process.
        for (String key : Arrays.asList("stubserver.data", "me.ele.env", "http.proxyHost", "http.proxyPort")) {
            System.clearProperty(key);
        }
    }

    private void giveConfig(String json) throws Exception {
        // The stub answers from this file, and deleting it makes the stub answer with code 404.
        Files.write(new File(data.getRoot(), "appconfig.json").toPath(), json.getBytes("UTF-8"));
    }

    /** Runs the main looper, where listeners are called, until the number of app changes reaches count. */
    private void awaitAppChanges(int count) throws InterruptedException {
        // Polls at most 500 times at 20 ms, about 10 seconds, idling the looper each round so
        // posted listener calls run. The assertion fails if the count was not reached or was
        // overshot.
        for (int i = 0; i < 500 && appChanges.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, appChanges.size());
    }

    @Test
    public void fetchedConfigChangesValuesAndCallsListeners() throws Exception {
        giveConfig("{\"configVersion\": 7, \"configValue\": {\"greeting\": \"hello\"},"
                + " \"sdkConfig\": {\"me.ele.sdk.gandalf\": {\"period\": 30}}}");
        ConfigManager.update();
        awaitAppChanges(1);
        // the SDK listeners are called after the app's, from the same request
        for (int i = 0; i < 500 && trackerChanges.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The same value is visible through the listener's argument and the static getters; period
        // 30 comes from the gandalf entry of sdkConfig.
        assertEquals("hello", appChanges.get(0).getString("greeting", null));
        assertEquals("hello", ConfigManager.getString("greeting", null));
        assertEquals(30, trackerChanges.get(0).getInt("period", 0));
        assertEquals(30, ConfigManager.getConfig(FrameworkApp.TRACKER).getInt("period", 0));

        // The newest recorded request must list exactly these four SDK versions in sdkInfo, and
        // its appId must name the app.
        JsonObject sent = AppConfig.requests().get(AppConfig.requests().size() - 1);
        assertEquals("{\"me.ele.sdk.gandalf\":\"2.4.2\",\"me.ele.sdk.configmanager\":\"1.1.1\","
                        + "\"me.ele.sdk.upgrademanager\":\"2.4.1\",\"me.ele.sdk.andurilpatch\":\"0.9.1\"}",
                sortedSdkInfo(sent));
        assertEquals("me.ele.android.tms.driver", sent.get("appId").getAsString());
    }

    private static String sortedSdkInfo(JsonObject request) {
        // Rebuilds sdkInfo in a fixed order so the string comparison does not depend on the
        // request's key order. The size check fails if the request held an SDK outside this list.
        JsonObject sorted = new JsonObject();
        for (String sdk : Arrays.asList("me.ele.sdk.gandalf", "me.ele.sdk.configmanager", "me.ele.sdk.upgrademanager",
                "me.ele.sdk.andurilpatch")) {
            if (request.getAsJsonObject("sdkInfo").has(sdk)) {
                sorted.add(sdk, request.getAsJsonObject("sdkInfo").get(sdk));
            }
        }
        assertEquals(sorted.size(), request.getAsJsonObject("sdkInfo").size());
        return sorted.toString();
    }

    @Test
    public void failedAnswerKeepsConfigAndTellsNoOne() throws Exception {
        giveConfig("{\"configVersion\": 8, \"configValue\": {\"greeting\": \"kept\"}}");
        ConfigManager.update();
        awaitAppChanges(1);

        // without a config the server answers code 404
        new File(data.getRoot(), "appconfig.json").delete();
        // The request count taken before update lets the loop wait, up to about 10 seconds, for
        // exactly the one new request.
        int requests = AppConfig.requests().size();
        ConfigManager.update();
        for (int i = 0; i < 500 && AppConfig.requests().size() == requests; i++) {
            Thread.sleep(20);
        }
        // the cached version goes with the next request, as a number
        assertEquals(8, AppConfig.requests().get(requests).get("configVersion").getAsInt());
        // A failure gives no listener call to wait for, so the test sleeps half a second and idles
        // the looper. It then checks that no second change came and that the earlier value stayed.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, appChanges.size());
        assertEquals("kept", ConfigManager.getString("greeting", null));
    }

    @Test
    public void upToDateAnswerWithoutDataKeepsConfig() throws Exception {
        giveConfig("{\"configVersion\": 9, \"configValue\": {\"greeting\": \"kept\"}}");
        ConfigManager.update();
        awaitAppChanges(1);

        // code 200 without "data"
        giveConfig("{}");
        ConfigManager.update();
        awaitAppChanges(2);
        assertEquals("kept", appChanges.get(1).getString("greeting", null));
        assertEquals("kept", ConfigManager.getString("greeting", null));
    }

    @Test
    public void cachedConfigCountsForItsEnvironmentAndAppVersionOnly() {
        // The stored config is readable only while the environment flag and the app version match
        // the ones it was stored with.
        Cache cache = new Cache(RuntimeEnvironment.getApplication(), true);
        cache.putConfigVersion("3", Application.getVersionName(), "{\"a\":1}");
        assertEquals("{\"a\":1}", cache.getConfigString());
        assertEquals("3", cache.getConfigVersion());

        // Switching the environment hides the entry stored under the other one.
        cache.updateEnv(false);
        assertNull(cache.getConfigString());

        cache.updateEnv(true);
        // An entry stored under app version 0.9, which differs from the running app's, is not
        // returned; neither is its version nor the SDK config read with false.
        cache.putConfigVersion("4", "0.9", "{\"a\":2}");
        assertNull(cache.getConfigString());
        assertNull(cache.getConfigVersion());
        assertNull(cache.getSdkConfig(false));
    }
}
