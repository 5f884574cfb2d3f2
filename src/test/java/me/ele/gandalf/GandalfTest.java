/*
 * Tests the Gandalf event tracker against a StubServer that records upload batches through
 * GandalfUpload and serves appconfig.json from a temporary folder. setUp clears the private
 * singleton and ConfigManager's inited flag, so Gandalf.setUp builds a fresh instance for this
 * test's Application. Events pass through Gandalf's event queue into GandalfDAO storage. Tests
 * wait on that queue with a posted latch, read stored logs back through the DAO, and poll the
 * recorded batches for uploads. Remote gandalf settings arrive through ConfigManager.update, and
 * DynamicTimer and GandalfDAO are also exercised directly.
 */
package me.ele.gandalf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.ele.configmanager.ConfigManager;
import me.ele.configmanager.OnlineConfig;
import stubserver.GandalfUpload;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GandalfTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = new StubServer(0).start();
        System.setProperty("stubserver.data", data.getRoot().getPath());
        System.setProperty("me.ele.env", "testing");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.port()));
        // Gandalf and ConfigManager are set up once a process; each test has a new Application and environment
        Field instance = Gandalf.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field inited = ConfigManager.class.getDeclaredField("inited");
        inited.setAccessible(true);
        inited.set(null, false);
        Gandalf.setUp();
    }

    @After
    public void tearDown() {
        stub.stop();
        for (String key : Arrays.asList("stubserver.data", "me.ele.env", "http.proxyHost", "http.proxyPort")) {
            System.clearProperty(key);
        }
    }

    /** Waits until the queue's thread has done everything posted to it so far. */
    private static void awaitQueue() throws InterruptedException {
        // Works because the queue runs posts one after another; the assertion fails if 30 seconds
        // pass first.
        final CountDownLatch done = new CountDownLatch(1);
        Gandalf.getEventQueue().post(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(30, TimeUnit.SECONDS));
    }

    private static List<String> stored() {
        // Reads the first batch of logs stored for the testing environment; the id list passed in
        // is a throwaway.
        return Gandalf.getEventQueue().getGandalfDAO().query(true, new ArrayList<String>());
    }

    private static boolean anyStored(String text) {
        for (String log : stored()) {
            if (log.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The uploaded log whose field has the value, waiting up to the given time for it. */
    private static JsonObject uploaded(String field, String value, long millis) throws InterruptedException {
        // Scans every recorded batch each 20 ms round and returns null if nothing matched. With
        // millis 0 it makes one pass and one 20 ms sleep.
        for (long waited = 0; waited <= millis; waited += 20) {
            for (List<JsonObject> batch : GandalfUpload.batches()) {
                for (JsonObject log : batch) {
                    JsonObject inner = log.getAsJsonObject("log");
                    // Matching is done on the inner log object, so field names are the event's
                    // own, such as page_name or event_id.
                    if (inner.has(field) && inner.get(field).getAsString().equals(value)) {
                        return log;
                    }
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void giveConfig(String gandalfConfig, String folder) throws Exception {
        // The gandalf settings go under sdkConfig, with a fixed configVersion of 1.
        Files.write(new File(folder, "appconfig.json").toPath(),
                ("{\"configVersion\": 1, \"sdkConfig\": {\"me.ele.sdk.gandalf\": " + gandalfConfig + "}}").getBytes());
        final CountDownLatch changed = new CountDownLatch(1);
        // The listener is registered before update so the change cannot be missed. The loop then
        // idles the main looper, where the listener is called, for up to about 10 seconds.
        ConfigManager.addOnConfigChangedListener(new ConfigManager.OnChangedListener() {
            @Override
            public void onChanged(OnlineConfig onlineConfig) {
                changed.countDown();
            }
        });
        ConfigManager.update();
        for (int i = 0; i < 500 && changed.getCount() > 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, changed.getCount());
    }

    @Test
    public void storedEventsGoUpInOneBatchAndAreRemoved() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("words", "two words");
        // Events sent with sendExternalEvent are stored first and only go up when sync is called.
        Gandalf.sendExternalEvent(Event.typeEvent("stored.event", "stored.page", params));
        Gandalf.sendExternalEvent(Event.typePage("stored.other", null));
        awaitQueue();
        assertTrue(anyStored("stored.event") && anyStored("stored.other"));

        // Counting the batches before sync makes the new batch the one at that index.
        int batches = GandalfUpload.batches().size();
        Gandalf.sync();
        awaitQueue();

        assertEquals(batches + 1, GandalfUpload.batches().size());
        List<JsonObject> batch = GandalfUpload.batches().get(batches);
        assertEquals(2, batch.size());
        assertEquals("stored.event", batch.get(0).getAsJsonObject("log").get("event_id").getAsString());
        // Parameter values go up form-encoded, so the space in "two words" becomes +. app_name
        // sits at the top level of each uploaded entry, outside log.
        assertEquals("two+words", batch.get(0).getAsJsonObject("log").getAsJsonObject("params").get("words").getAsString());
        assertEquals("me.ele.android.tms.driver", batch.get(1).get("app_name").getAsString());
        // A successful upload deletes the logs it sent.
        assertTrue(stored().isEmpty());
    }

    @Test
    public void failedUploadKeepsEvents() throws Exception {
        // the server stops before the event exists, so no upload of it (by this sync or any other) can succeed
        stub.stop();
        Gandalf.sendExternalEvent(Event.typePage("kept.page", null));
        awaitQueue();

        Gandalf.sync();
        awaitQueue();

        assertTrue(anyStored("kept.page"));
    }

    @Test
    public void trackedPageGoesUpAtOnceWithDefaultsAndAClashDropsIt() throws Exception {
        // The defaults are merged into the tracked log. trackPage uploads at once rather than
        // storing, so the store stays empty.
        Gandalf.setDefaultParameter(Collections.<String, Object>singletonMap("user_id", "u1"));
        Gandalf.trackPage("realtime.page", null);
        JsonObject log = uploaded("page_name", "realtime.page", 10000);
        assertNotNull(log);
        assertEquals("u1", log.getAsJsonObject("log").get("user_id").getAsString());
        assertTrue(stored().isEmpty());

        // a default that names a field of the event drops the event and reports the clash instead
        Gandalf.setDefaultParameter(Collections.<String, Object>singletonMap("page_name", "clash"));
        Gandalf.trackPage("dropped.page", null);
        // The clash shows up as a dev_error upload, and the dropped page is then looked for once
        // without waiting.
        assertNotNull(uploaded("name", "dev_error", 10000));
        assertNull(uploaded("page_name", "dropped.page", 0));
        Gandalf.setDefaultParameter(null);
    }

    @Test
    public void remoteConfigSwitchesTrackingOffAndSetsTheTimer() throws Exception {
        try {
            // enable 0 switches tracking off: a tracked page is not uploaded within 500 ms, and
            // stored events remain after sync. The finally block restores an empty gandalf config
            // even if an assertion fails.
            giveConfig("{\"enable\": 0, \"period\": 20}", data.getRoot().getPath());
            Gandalf.trackPage("off.page", null);
            Gandalf.sendExternalEvent(Event.typePage("off.stored", null));
            Gandalf.sync();
            awaitQueue();
            assertNull(uploaded("page_name", "off.page", 500));
            assertTrue(anyStored("off.stored"));

            // failures double the upload period every second time, up to an hour; a success resets it
            DynamicTimer timer = new DynamicTimer();
            assertEquals(20000, timer.getPeriodMillis());
            timer.onFinish(false);
            assertEquals(20000, timer.getPeriodMillis());
            timer.onFinish(false);
            assertEquals(40000, timer.getPeriodMillis());
            for (int i = 0; i < 20; i++) {
                timer.onFinish(false);
            }
            assertEquals(3600000, timer.getPeriodMillis());
            timer.onFinish(true);
            assertEquals(20000, timer.getPeriodMillis());
        } finally {
            giveConfig("{}", data.getRoot().getPath());
        }
    }

    @Test
    public void storeHandsOutOldestLogsOfOneEnvironmentInBatches() {
        GandalfDAO dao = new GandalfDAO(RuntimeEnvironment.getApplication());
        // Adds BATCH_SIZE plus one testing logs and one production log. The first query returns
        // the oldest BATCH_SIZE testing logs in insertion order and fills ids; deleting those
        // leaves only the extra testing log. The production log is kept apart under false.
        for (int i = 0; i <= GandalfDAO.BATCH_SIZE; i++) {
            dao.addLog("testing " + i, true);
        }
        dao.addLog("production", false);

        List<String> ids = new ArrayList<>();
        List<String> batch = dao.query(true, ids);
        assertEquals(GandalfDAO.BATCH_SIZE, batch.size());
        assertEquals("testing 0", batch.get(0));
        dao.deleteById(ids);
        assertEquals(Collections.singletonList("testing " + GandalfDAO.BATCH_SIZE), dao.query(true, new ArrayList<String>()));
        assertEquals(Collections.singletonList("production"), dao.query(false, new ArrayList<String>()));
    }
}
