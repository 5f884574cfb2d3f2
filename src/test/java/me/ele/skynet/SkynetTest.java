/*
 * Runs Skynet's APM upload path end to end against a stub server reached through the HTTP proxy
 * properties. It then tests the pieces alone: the processors, the protocol structure, the
 * failure-doubling rule and BusHub's scheduling. setUp resets Skynet's start flag, its database
 * helper and CustomSubject.instance before calling Skynet.setUp again, and it waits until the
 * custom station exists. Tests then commit data or insert serialized frames into SimpleTables and
 * poll with await, which also moves the fake clock so that delayed departures come due.
 */
package me.ele.skynet;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import me.ele.foundation.EnvManager;
import me.ele.mt.apm.model.ApmDataOuterClass.ApmData;
import me.ele.mt.apm.model.ApmLogOuterClass.ApmLog;
import me.ele.skynet.core.ApmDataGenerator;
import me.ele.skynet.core.Skynet;
import me.ele.skynet.core.Station;
import me.ele.skynet.core.processor.DataProcessor;
import me.ele.skynet.core.processor.UniversalProtocolRequest;
import me.ele.skynet.core.processor.UrlConnectionDataProcessor;
import me.ele.skynet.core.protocol.UniversalProtocolStructure;
import me.ele.skynet.core.rule.BusType;
import me.ele.skynet.core.rule.Rule;
import me.ele.skynet.core.rule.TriggerType;
import me.ele.skynet.core.trigger.BusHub;
import me.ele.skynet.custom.CustomData;
import me.ele.skynet.custom.CustomStation;
import me.ele.skynet.custom.CustomSubject;
import me.ele.skynet.support.db.SimpleTable;
import me.ele.skynet.support.db.SkynetDBOpenHelper;
import me.ele.skynet.support.rule.DoubleFailedTimeRule;
import okio.Buffer;
import stubserver.ApmUpload;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The APM jobs through Skynet.setUp against the APM upload server replacement, then the protocol's branches. */
@RunWith(RobolectricTestRunner.class)
public class SkynetTest {
    /**
     * Shared by all tests and started once on port 0, so the system picks a free port, which
     * port() reports.
     */
    static StubServer server;

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = new StubServer(0).start();
        }
        System.setProperty(EnvManager.PROPERTY, EnvManager.TESTING);
        // The proxy properties send plain HTTP from the code under test to the stub server,
        // whatever host the code names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        ApmUpload.received().clear();
        ApmUpload.refused().clear();
        // Skynet starts once a process (the app's start may just have started it); each test is a new process for
        // it (new application, new database), after what an earlier start queued has run.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && "skynet".equals(thread.getName()) && thread.isAlive()) {
                shadowOf(((HandlerThread) thread).getLooper()).idle();
            }
        }
        ((AtomicBoolean) field(Skynet.class, "lock").get(null)).set(false);
        field(SkynetDBOpenHelper.class, "sApmDBOpenHelper").set(null, null);
        CustomSubject.instance = null;
        Skynet.setUp(RuntimeEnvironment.getApplication());
        // Skynet.setUp finishes its work asynchronously, so the test goes on only once
        // CustomSubject has an instance with its station set.
        await(() -> CustomSubject.instance != null && CustomSubject.instance.mStation != null);
    }

    static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Waits for the condition while the clock of the skynet thread's delayed work runs 25 times faster. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 20_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        }
    }

    /**
     * Asserting the record type first makes a log of another kind fail here, instead of giving an
     * empty measurement.
     */
    static String measurement(ApmData data) throws Exception {
        assertEquals(ApmLog.LogRecordCase.CUSTOM, data.getApmLog().getLogRecordCase());
        return ApmUpload.custom(data.getApmLog()).getMeasurement();
    }

    /**
     * Builds one upload frame: a custom log with only a measurement, wrapped into ApmData and
     * serialized by UniversalProtocolStructure.
     */
    static byte[] frame(String measurement) {
        return UniversalProtocolStructure.serialize(ApmDataGenerator.logToData(ApmDataGenerator.newApmLogBuiler()
                .setCustom(new CustomData().setMeasurement(measurement).toPbCustom()).build()));
    }

    @Test
    public void customDataIsCommittedSerialisedCompressedAndReceived() throws Exception {
        new CustomData().setMeasurement("order_accepted").addTag("city", "sh").addField("cost", 42).commit();
        // The upload is asynchronous, and await's clock steps let any delay before the departure
        // pass.
        await(() -> ApmUpload.received().size() == 1);

        ApmData data = ApmUpload.received().get(0);
        assertEquals("1.0", data.getVersion());
        assertEquals("me.ele.android.tms.driver", data.getApp().getAppId());
        assertEquals("order_accepted", measurement(data));
        // After a successful upload the sent rows are deleted, so the custom table empties.
        await(() -> CustomSubject.instance.mTable.count() == 0);
    }

    @Test
    public void afterAFailedUploadTheRuleHoldsNewDataBackThenSendsIt() throws Exception {
        // The stub refuses only the next upload.
        ApmUpload.refuseNext(1);
        new CustomData().setMeasurement("refused").commit();
        await(() -> ApmUpload.refused().size() == 1);
        // the refused batch is dropped, not sent again
        await(() -> CustomSubject.instance.mTable.count() == 0);

        new CustomData().setMeasurement("held").commit();
        await(() -> CustomSubject.instance.mTable.count() == 1);
        // uptimeMillis follows the fake clock, so the later difference measures how far the clock
        // was moved.
        long heldSince = SystemClock.uptimeMillis();
        // A 5 s jump and a short real pause show that the held row is not sent soon after the
        // failure.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        Thread.sleep(300);
        assertTrue(ApmUpload.received().isEmpty());

        await(() -> ApmUpload.received().size() == 1);
        // Reaching 25 000 ms takes the 5 s jump plus at least 40 of await's 500 ms steps, so the
        // row waited well past that first check.
        assertTrue(SystemClock.uptimeMillis() - heldSince >= 25_000);
        assertEquals("held", measurement(ApmUpload.received().get(0)));
    }

    @Test(timeout = 30_000)
    public void aBatchOfRowsTravelsAsFramesInOneBodyOverHttpUrlConnection() throws Exception {
        SimpleTable table = new SimpleTable(RuntimeEnvironment.getApplication(), "batch");
        // the first row outgrows a read of the source (8 KiB)
        String big = new String(new char[9000]).replace('\0', 'b');
        table.insert(frame(big));
        table.insert(frame("m1"));
        table.insert(frame("m2"));
        // The HttpURLConnection processor, built with a null argument, makes a request for the
        // Light bus path, and onBusArrive writes the table's rows into it.
        UniversalProtocolRequest request = new UrlConnectionDataProcessor(null).newRequest(BusType.Light.getPath());
        new CustomStation(table).onBusArrive(request);

        // execute sends synchronously and returns true on success. The server then holds three
        // separate ApmData in insertion order, with the large one whole.
        assertTrue(request.execute());
        assertEquals(3, ApmUpload.received().size());
        assertEquals(big, measurement(ApmUpload.received().get(0)));
        assertEquals("m1", measurement(ApmUpload.received().get(1)));
        assertEquals("m2", measurement(ApmUpload.received().get(2)));
        assertEquals(0, table.count());
    }

    @Test
    public void aRefusedUploadIsAFailureForBothProcessorsAndTheirCallbacks() {
        ApmUpload.refuseNext(2);
        for (DataProcessor processor : new DataProcessor[]{DataProcessor.createInstance(), new UrlConnectionDataProcessor(null)}) {
            final List<Boolean> results = new ArrayList<>();
            // result registers a callback, and the list shows it runs exactly once, with false.
            UniversalProtocolRequest request = processor.newRequest(BusType.Light.getPath())
                    .append(new Buffer().write(frame("x")))
                    .result(results::add);
            assertFalse(request.execute());
            assertEquals(List.of(false), results);
        }
        // Two refusals were queued, one for each processor, so both see a failure and nothing is
        // received.
        assertEquals(2, ApmUpload.refused().size());
        assertTrue(ApmUpload.received().isEmpty());
    }

    @Test(expected = IllegalArgumentException.class)
    public void aStructureWithoutAProtocolVersionIsNotWritten() throws Exception {
        // The builder gets only a protobuf body, and write is expected to throw because no
        // protocol version was set.
        new UniversalProtocolStructure.Builder().protobuf(new byte[]{1}).build().write(new Buffer());
    }

    @Test
    public void failuresDoubleThePeriodEveryTwoUpToAnHourAndASuccessResetsIt() {
        Rule rule = new DoubleFailedTimeRule(BusType.Light, TriggerType.Passive);
        int[] periods = new int[8];
        for (int i = 0; i < periods.length; i++) {
            rule.onPost(false);
            periods[i] = rule.getMaxPeriod();
        }
        // Worked: 30 000 after the first failure, then doubling on every second one: 60 000 at two
        // and three, 120 000 at four and five, up to 480 000 at eight.
        assertEquals("[30000, 60000, 60000, 120000, 120000, 240000, 240000, 480000]", Arrays.toString(periods));
        // past 34 failures (a day offline) as well
        for (int i = 0; i < 30; i++) {
            rule.onPost(false);
        }
        // After 38 failures the doubling would have passed the cap long before, so the period
        // stays at 3 600 000 ms. One success then returns it to 30 000.
        assertEquals(3_600_000, rule.getMaxPeriod());
        rule.onPost(true);
        assertEquals(30_000, rule.getMaxPeriod());
    }

    @Test
    public void aDynamicStationHeldByItsMinPeriodDepartsAfterAStaticOneDid() throws Exception {
        final List<String> arrived = new ArrayList<>();
        // An array, so the anonymous Rule reads the value the test changes later.
        // Integer.MAX_VALUE keeps the dynamic station inside its min period.
        final int[] minPeriod = {Integer.MAX_VALUE};
        HashMap<Station, Rule> stations = new HashMap<>();
        Station[] both = new Station[2];
        for (int i = 0; i < 2; i++) {
            final String name = i == 0 ? "static" : "dynamic";
            both[i] = new Station() {
                public void onBusArrive(UniversalProtocolRequest request) { arrived.add(name); }
                public boolean hasData() { return true; }
            };
            final boolean dynamic = i == 1;
            // The static station is Passive with no min period, and the dynamic one is Initiate
            // with the adjustable min period. Both have a 60 000 ms max period.
            stations.put(both[i], new Rule(BusType.Light, dynamic ? TriggerType.Initiate : TriggerType.Passive) {
                public int getMaxPeriod() { return 60_000; }
                public int getMinPeriod() { return dynamic ? minPeriod[0] : 0; }
            });
        }
        BusHub hub = new BusHub(DataProcessor.createInstance(), new Handler(Looper.getMainLooper()));
        hub.init(stations);
        // Runs what init queued on the main looper before any time passes.
        shadowOf(Looper.getMainLooper()).idle();
        // Asks for a departure of the dynamic station, which its min period holds back for now.
        hub.onceBus(both[1]);
        Thread.sleep(2);
        // the static station departs while the dynamic one is inside its min period
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // Two static arrivals, one when the bus starts and one after its 60 000 ms max period, and
        // none from the held dynamic station.
        assertEquals(List.of("static", "static"), arrived);
        // With the min period at 0, the pending dynamic departure may run within the next minute.
        minPeriod[0] = 0;
        Thread.sleep(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(arrived.contains("dynamic"));
    }

    @Test
    public void aPassiveStationDepartsWhenTheBusStarts() throws Exception {
        // A new table holding one frame. No commit or onceBus follows, so only the bus start can
        // send it.
        SimpleTable table = new SimpleTable(RuntimeEnvironment.getApplication(), "passive");
        table.insert(frame("passive"));
        HashMap<Station, Rule> stations = new HashMap<>();
        stations.put(new CustomStation(table), new DoubleFailedTimeRule(BusType.Light, TriggerType.Passive));
        // The hub runs on its own HandlerThread rather than the main looper, so await only polls
        // the stub while that thread uploads.
        HandlerThread thread = new HandlerThread("bus");
        thread.start();
        new BusHub(DataProcessor.createInstance(), new Handler(thread.getLooper())).init(stations);

        await(() -> ApmUpload.received().size() == 1);
        assertEquals("passive", measurement(ApmUpload.received().get(0)));
        thread.quit();
    }
}
