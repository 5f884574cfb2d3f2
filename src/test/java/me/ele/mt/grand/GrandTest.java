/*
 * Tests Grand, which asks a gateway for versions on behalf of registered submodules. It runs
 * against a StubServer that records each gateway request through GatewayCheck and answers from
 * gateway.properties in a temporary folder. VersionModule is a Submodule whose provider reports a
 * fixed version, asks only when that version is not null, and queues every version handed back.
 * The Grand instance outlives each test's Application, so setUp resets its init flag and its
 * started-activity count by reflection. Tests use Robolectric activities, the submodule's HTTP
 * client, and ModuleManager with ShortConnectionProcessor on their own.
 */
package me.ele.mt.grand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import me.ele.mt.grand.internal.ModuleManager;
import me.ele.mt.grand.internal.connection.s.ShortConnectionProcessor;
import me.ele.mt.grand.internal.model.Gateway;
import me.ele.util.SimpleActivityLifecycleCallbacks;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.GatewayCheck;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GrandTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer stub;

    /** A submodule that reports a fixed version and hands on what the gateway answers. */
    static class VersionModule extends Submodule {
        final String name;
        final String version;
        /**
         * A blocking queue so the test can poll for a delivered version with a timeout.
         */
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        /**
         * Set when Grand registers the module; tests use it to reach the app context and the Grand
         * client builder.
         */
        InitializerCoordinator coordinator;

        VersionModule(String name, String version) {
            this.name = name;
            this.version = version;
        }

        @Override
        public void init(InitializerCoordinator coordinator) {
            this.coordinator = coordinator;
        }

        @Override
        public VersionProvider provider() {
            return new VersionProvider() {
                @Override
                public String provideValue() {
                    return version;
                }

                @Override
                public void onVersion(String value) {
                    received.add(value);
                }

                @Override
                public boolean needCurrent(Request request) {
                    // A null version means the module does not ask, which keeps test.grand.silent
                    // out of gateway requests.
                    return version != null;
                }
            };
        }

        @Override
        public String name() {
            return name;
        }

        @Override
        public Context context() {
            return RuntimeEnvironment.getApplication();
        }
    }

    @Before
    public void setUp() throws Exception {
        stub = new StubServer(0).start();
        System.setProperty("stubserver.data", data.getRoot().getPath());
        System.setProperty("me.ele.env", "testing");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.port()));
        // The stub answers test.grand.module with 2.0, the value the modules are expected to
        // receive.
        Files.write(new File(data.getRoot(), "gateway.properties").toPath(), "test.grand.module=2.0\n".getBytes());
        // Grand lives as long as the process; each test has a new Application, which the next registration reaches
        Field init = Grand.class.getDeclaredField("init");
        init.setAccessible(true);
        ((AtomicBoolean) init.get(Grand.instance())).set(false);
        // and the activities that earlier tests left started are gone with their Application
        Field dispatcher = Grand.class.getDeclaredField("stateDispatcher");
        dispatcher.setAccessible(true);
        Field started = SimpleActivityLifecycleCallbacks.class.getDeclaredField("startedActivityCount");
        started.setAccessible(true);
        // With the count at 0, the next started activity counts as coming to the foreground.
        started.set(dispatcher.get(Grand.instance()), 0);
    }

    @After
    public void tearDown() {
        stub.stop();
        for (String key : Arrays.asList("stubserver.data", "me.ele.env", "http.proxyHost", "http.proxyPort")) {
            System.clearProperty(key);
        }
    }

    private static Gateway.BusinessReq asked(String name) {
        // Searches from the newest request backwards and returns the first business entry with the
        // name, or null if no request carried it.
        for (int i = GatewayCheck.requests().size() - 1; i >= 0; i--) {
            for (Gateway.BusinessReq business : GatewayCheck.requests().get(i).getBusinessList()) {
                if (business.getName().equals(name)) {
                    return business;
                }
            }
        }
        return null;
    }

    @Test
    public void comingToForegroundHandsSubmoduleItsGatewayVersion() throws Exception {
        VersionModule module = new VersionModule("test.grand.module", "1.0");
        Grand.instance().register(module);
        // Registration hands over a coordinator whose appContext is this test's Application.
        assertSame(RuntimeEnvironment.getApplication(), module.coordinator.appContext());

        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();

        // Starting the activity brought the app to the foreground and triggered the query, so 2.0
        // must arrive within 10 seconds.
        assertEquals("2.0", module.received.poll(10, TimeUnit.SECONDS));
        activity.pause().stop();
        // The recorded request carried the module's own 1.0 as its composed version, along with
        // the app id and the Android platform.
        assertEquals("1.0", asked("test.grand.module").getComposedVersion());
        Gateway.GatewayReq request = GatewayCheck.requests().get(GatewayCheck.requests().size() - 1);
        assertEquals("me.ele.android.tms.driver", request.getApp().getAppId());
        assertEquals(Gateway.DeviceInfo.Platform.Android, request.getDevice().getPlatform());
    }

    /** Brings the app to the foreground with a new activity and back to the background. */
    private static void foregroundThenBackground(VersionModule module, String expected) throws Exception {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // When nothing is expected, the poll waits only 1 second and must return null.
        assertEquals(expected, module.received.poll(expected == null ? 1 : 10, TimeUnit.SECONDS));
        activity.pause().stop();
    }

    @Test
    public void versionQueryRunsAtMostOnceInTwoMinutes() throws Exception {
        VersionModule module = new VersionModule("test.grand.module", "1.0");
        Grand.instance().register(module);
        // The second foreground falls within two minutes of the first query, so no version
        // arrives.
        foregroundThenBackground(module, "2.0");
        foregroundThenBackground(module, null);

        // once the last query is more than two minutes old, the next foreground queries again
        module.coordinator.appContext().getSharedPreferences("grand_query_submodule", Context.MODE_PRIVATE).edit()
                .putLong("last_time", System.currentTimeMillis() - 121_000).commit();
        // last_time is set 121000 ms back, one second past the 120000 ms window, so this
        // foreground receives 2.0 again.
        foregroundThenBackground(module, "2.0");
    }

    @Test
    public void submoduleClientCarriesVersionsOfAskingModulesOnly() throws Exception {
        VersionModule asking = new VersionModule("test.grand.module", "1.0");
        VersionModule silent = new VersionModule("test.grand.silent", null);
        Grand.instance().register(asking);
        Grand.instance().register(silent);

        // A call through the client from newBuilder should carry versions only for modules that
        // ask. The asking module receives 2.0 from the reply, while the silent one, whose version
        // is null, appears in no recorded request.
        Response response = asking.coordinator.grandContext().newBuilder(false, false).build()
                .newCall(new Request.Builder().url("http://beta.api.example/checkversion")
                        .post(okhttp3.RequestBody.create(null, new byte[0])).build()).execute();
        response.close();

        assertEquals(200, response.code());
        assertEquals("2.0", asking.received.poll(10, TimeUnit.SECONDS));
        assertNull(asked("test.grand.silent"));
    }

    @Test
    public void sameNameFromAnotherClassIsRejected() {
        ModuleManager manager = new ModuleManager();
        // A second module with the same name and class replaces the first, so the 1.1 one remains.
        // An anonymous subclass counts as another class, so add throws GrandException and one
        // module remains.
        manager.add(new VersionModule("test.grand.module", "1.0"));
        manager.add(new VersionModule("test.grand.module", "1.1"));
        assertEquals("1.1", manager.currentModules().get(0).provider().provideValue());
        try {
            manager.add(new VersionModule("test.grand.module", "1.2") {
            });
            fail();
        } catch (GrandException expected) {
            assertEquals(1, manager.currentModules().size());
        }
    }

    @Test
    public void gatewayHeaderOnlyWhenAModuleAsksAndBadAnswersAreIgnored() throws Exception {
        ModuleManager manager = new ModuleManager();
        manager.add(new VersionModule("test.grand.silent", null));
        ShortConnectionProcessor processor = manager.create();
        // With only a non-asking module there is no X-ELM-GW header, yet the User-Agent is still
        // set to start with Rajax/1.
        Request plain = processor.onRequestArrive(new Request.Builder().url("http://beta.api.example/x").build());
        assertNull(plain.header("X-ELM-GW"));
        assertTrue(plain.header("User-Agent").startsWith("Rajax/1 "));

        VersionModule asking = new VersionModule("test.grand.module", "1.0");
        manager.add(asking);
        // A module added after create is seen by the same processor. The header is a Base64
        // GatewayReq protobuf that lists only the asking module.
        Request request = processor.onRequestArrive(plain);
        Gateway.GatewayReq sent = Gateway.GatewayReq.parseFrom(Base64.decode(request.header("X-ELM-GW"), Base64.NO_WRAP));
        assertEquals(1, sent.getBusinessList().size());
        assertEquals("test.grand.module", sent.getBusinessList().get(0).getName());

        // a malformed answer header leaves the response as it is and hands on nothing
        Response response = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200)
                .message("OK").header("X-ELM-GW", "not base64 !").build();
        // onResponseReceive returns the very same response object, and the module's queue stays
        // empty for half a second.
        assertSame(response, processor.onResponseReceive(response));
        assertNull(asking.received.poll(500, TimeUnit.MILLISECONDS));
    }
}
