/*
 * The test checks that page views and events sent from JavaScript are uploaded to the stub server
 * carrying the default params set beforehand. The test sets the default params, dispatches a page
 * view and an event, then polls every uploaded batch for up to 10 s until both logs are found.
 * tearDown resets Gandalf's static default parameter and the proxy and environment properties, so
 * later tests start without them.
 */
package me.ele.android.tms.driver;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.List;

import me.ele.android.tms.driver.modules.Gandalf.GandalfPackage;
import me.ele.gandalf.Gandalf;
import stubserver.GandalfUpload;
import stubserver.StubServer;

/** The "Gandalf" module: JavaScript's page views and events reach the upload with JavaScript's default params. */
@RunWith(RobolectricTestRunner.class)
public class GandalfModuleTest {
    private StubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = new StubServer(0).start();
        System.setProperty("me.ele.env", "testing");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.port()));
    }

    @After
    public void tearDown() {
        // The default parameter is static state on Gandalf and would otherwise stay set as "city"
        // for later tests.
        Gandalf.setDefaultParameter(null);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("me.ele.env");
        stub.stop();
    }

    @Test
    public void pageViewsAndEventsAreUploadedWithTheDefaultParams() throws Exception {
        // The printed output is discarded, because this test checks the uploads rather than what
        // JsCalls prints.
        JsCalls js = JsCalls.withPackages(new ByteArrayOutputStream(), new GandalfPackage());
        js.dispatch("Gandalf.setDefaultParams {\"city\": \"sh\"}");
        js.dispatch("Gandalf.trackPageView \"js-home\"");
        js.dispatch("Gandalf.trackEvent \"js-tap\", \"js-home\"");
        JsonObject page = null;
        JsonObject event = null;
        // Each pass settles the app and then rescans every batch received so far, so the logs may
        // arrive in any order or batch.
        for (long end = System.currentTimeMillis() + 10000; (page == null || event == null) && System.currentTimeMillis() < end; ) {
            js.settle();
            for (List<JsonObject> batch : GandalfUpload.batches()) {
                for (JsonObject log : batch) {
                    // The event is matched first because it was sent with "js-home" as its second
                    // argument, so its log may also match the page test.
                    if (log.toString().contains("js-tap")) {
                        event = log;
                    } else if (log.toString().contains("js-home")) {
                        page = log;
                    }
                }
            }
        }
        // On failure the message shows either "null" or the log that lacked the param.
        assertTrue(String.valueOf(page), page != null && page.toString().contains("\"city\":\"sh\""));
        assertTrue(String.valueOf(event), event != null && event.toString().contains("\"city\":\"sh\""));
    }
}
