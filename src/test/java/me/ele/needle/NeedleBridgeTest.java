package me.ele.needle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.ele.needle.activity.NeedlePageActivity;
import me.ele.needle.framework.R;
import me.ele.needle.plugins.camera.features.CameraCaptureActivity;
import me.ele.needle.refactor.Tunnel;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

/**
 * A page's calls through both bridges of a real NeedlePageActivity, read back from the JavaScript that
 * the web view is given.
 */
@RunWith(RobolectricTestRunner.class)
public class NeedleBridgeTest {
    private static final String PAGE = "http://127.0.0.1/p";

    private NeedlePageActivity activity;
    private NeedleWebViewImpl webView;
    private android.webkit.WebView core;

    @Before
    public void setUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NeedlePageActivity.class)
                .putExtra(NeedlePageActivity.EXTRA_URL, PAGE);
        // setup() runs the activity through create, start and resume, so its views and action bar
        // exist.
        activity = Robolectric.buildActivity(NeedlePageActivity.class, intent).setup().get();
        ViewGroup container = activity.findViewById(R.id.needleWebViewContainer);
        // The Needle web view is the container's first child, and the platform WebView whose
        // shadow records scripts is its first child.
        webView = (NeedleWebViewImpl) container.getChildAt(0);
        // Evaluated scripts, JavaScript interfaces, history and hit tests are all read or set
        // through this view's shadow.
        core = (android.webkit.WebView) webView.getChildAt(0);
        // No real page loads under Robolectric, so the finished callback is made by hand.
        webView.getWebViewClient().onPageFinished(webView, PAGE);
    }

    /** The needle:// queue bridge: the page's queued message, the plugin's reply in responseData. */
    private JsonObject callQueueBridge(String handlerName, String data) throws Exception {
        // The queue-message URL must be intercepted and answered with a script asking the page for
        // its queue.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, "needle://__QUEUE_MESSAGE__/"));
        assertEquals("!!window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._fetchQueue();",
                shadowOf(core).getLastEvaluatedJavascript());
        // A one-message queue with callbackId cb_1; data is inserted as raw text, so it must
        // already be valid JSON.
        String queue = "[{\"handlerName\":\"" + handlerName + "\",\"data\":" + data + ",\"callbackId\":\"cb_1\"}]";
        // The page's answer comes back as a return/_fetchQueue URL with the queue URL-encoded.
        webView.getWebViewClient().shouldOverrideUrlLoading(webView,
                "needle://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"));
        // The plugin's reply is delivered to the page's handler with responseId set to the
        // message's callbackId.
        JsonObject message = lastCall("!!window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._handleMessageFromNative(");
        assertEquals("cb_1", message.get("responseId").getAsString());
        // responseData is itself JSON in a string, so it is parsed a second time; cache set gives
        // "{}", an object of size 0.
        return new JsonParser().parse(message.get("responseData").getAsString()).getAsJsonObject();
    }

    /** The tunnel bridge: the page's message comes back with the plugin's reply as its result. */
    private JsonObject callTunnel(String name, String params) {
        sendTunnel(name, params);
        JsonObject message = lastCall("!!window.__needleBrowserTunnel&&window.__needleBrowserTunnel.read(");
        // The id "7" is echoed from the message sendTunnel builds.
        assertEquals("7", message.get("id").getAsString());
        return message.getAsJsonObject("result");
    }

    private void sendTunnel(String name, String params) {
        // The object the web view registered under __needleClientTunnel; its read takes the whole
        // message as JSON text.
        Tunnel tunnel = (Tunnel) shadowOf(core).getJavascriptInterface("__needleClientTunnel");
        // params is inserted raw, so a test can pass a non-object such as "\"pop\"".
        tunnel.read("{\"id\":\"7\",\"name\":\"" + name + "\",\"params\":" + params + "}");
        // Idling runs the reply that the plugin posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Parses the single-quoted string handed to the page's function as JavaScript would. */
    private JsonObject lastCall(String prefix) {
        // Only the last evaluated script is read, so each call must come after the action it
        // checks.
        String js = shadowOf(core).getLastEvaluatedJavascript();
        // The script must be the prefix, a quote, the literal, then "');"; the script itself is
        // shown on failure.
        assertTrue(js, js.startsWith(prefix + "'") && js.endsWith("');"));
        // With a prefix of length p, js = prefix + "'" + X + "');" and substring(p + 1, length -
        // 3) is exactly X.
        String literal = js.substring(prefix.length() + 1, js.length() - 3);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < literal.length(); i++) {
            char c = literal.charAt(i);
            if (c == '\\') {
                c = literal.charAt(++i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(literal.substring(i + 1, i + 5), 16);
                    i += 4;
                } else if (c == 'n') {
                    c = '\n';
                }
            }
            text.append(c);
        }
        return new JsonParser().parse(text.toString()).getAsJsonObject();
    }

    /**
     * A null message checks only the error type.
     */
    private static void assertError(String type, String message, JsonObject reply) {
        JsonObject error = reply.getAsJsonObject("error");
        assertEquals(type, error.get("type").getAsString());
        // Messages are compared exactly, so a changed error text fails these tests.
        if (message != null) {
            assertEquals(message, error.get("message").getAsString());
        }
    }

    @Test
    public void exampleActivityShowsThePageUnderAnActionBar() {
        // The activity shows a loading layout and a support action bar around the page.
        assertNotNull(activity.findViewById(R.id.loadingLayout));
        assertNotNull(activity.getSupportActionBar());
        assertEquals(PAGE, webView.getUrl());
        // The web view's user agent must end with " Needle".
        assertTrue(webView.getSettings().getUserAgentString().endsWith(" Needle"));
    }

    @Test
    public void cacheSetOnTheQueueBridgeThenGetOnTheTunnel() throws Exception {
        // The value contains escaped quotes, so it exercises both the queue's JSON and the
        // unescaping in lastCall.
        JsonObject set = callQueueBridge("needle.cache", "{\"method\":\"set\",\"key\":\"k\",\"value\":\"v \\\"q\\\"\"}");
        assertEquals(0, set.size());
        // Entries are stored in sp_eleme_needle under the key, an underscore and the page host.
        assertEquals("v \"q\"", activity.getSharedPreferences("sp_eleme_needle", Context.MODE_PRIVATE)
                .getString("k_127.0.0.1", null));

        // A get through the tunnel reads the entry the queue bridge wrote, so both bridges share
        // one store.
        JsonObject get = callTunnel("needle.cache", "{\"method\":\"get\",\"key\":\"k\"}");
        assertEquals("v \"q\"", get.getAsJsonObject("data").get("value").getAsString());
    }

    @Test
    public void cacheClearBlanksOnlyThePageHostsKeys() {
        android.content.SharedPreferences sp = activity.getSharedPreferences("sp_eleme_needle", Context.MODE_PRIVATE);
        // Two entries: one for this host and one whose key only begins with the same text.
        sp.edit().putString("k_127.0.0.1", "v").putString("k_127.0.0.10", "w").commit();
        // Clear answers with an empty object.
        assertEquals(0, callTunnel("needle.cache", "{\"method\":\"clear\"}").size());
        assertEquals("", sp.getString("k_127.0.0.1", null));
        // The host's entry is blanked to "" rather than removed, while the other host's entry is
        // untouched.
        assertEquals("w", sp.getString("k_127.0.0.10", null));
    }

    @Test
    public void unknownPluginsAndBadRequestsGetErrors() throws Exception {
        // An unknown handler gives PLUGIN_NOT_FOUND on both bridges.
        assertError("PLUGIN_NOT_FOUND", "Can not found plugin", callQueueBridge("needle.nope", "{}"));
        assertError("PLUGIN_NOT_FOUND", "Can not found plugin", callTunnel("needle.nope", "{}"));
        // A known plugin with an unknown method gives BAD_REQUEST.
        assertError("BAD_REQUEST", "unsupported method", callTunnel("needle.cache", "{\"method\":\"pop\"}"));
        // Params that are not a JSON object give PLUGIN_ERROR.
        assertError("PLUGIN_ERROR", "json parse error", callTunnel("needle.cache", "\"pop\""));
    }

    @Test
    public void windowPluginClosesTheActivity() {
        assertFalse(activity.isFinishing());
        // Only the effect is checked, so the reply is not read.
        sendTunnel("needle.container.window", "{\"type\":\"close\"}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void locationNeedsPermissionsThenReportsTheFirstFix() {
        // Without location permissions the first call is refused and the activity asks for them
        // with request code 11111.
        assertError("UNAUTHORIZED", null, callTunnel("needle.app.location", "{}"));
        assertEquals(11111, shadowOf(activity).getLastRequestedPermission().requestCode);

        Application app = RuntimeEnvironment.getApplication();
        // Once these permissions are granted, a second call must start listening for location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No reply is expected yet; the answer waits for a location.
        sendTunnel("needle.app.location", "{}");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        // A simulated GPS location; the reply must carry its latitude and longitude exactly.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Runs the location callback and the reply it posts.
        shadowOf(Looper.getMainLooper()).idle();
        JsonObject reply = lastCall("!!window.__needleBrowserTunnel&&window.__needleBrowserTunnel.read(").getAsJsonObject("result");
        assertEquals(31.25, reply.getAsJsonObject("data").get("latitude").getAsDouble(), 0);
        assertEquals(121.5, reply.getAsJsonObject("data").get("longitude").getAsDouble(), 0);
    }

    @Test
    public void imagePickerReturnsTheCameraPhoto() throws Exception {
        // With camera permission granted, the camera picker starts CameraCaptureActivity, which in
        // turn starts an image capture with an output URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The width, height and quality options are passed as sent; the result is checked only for
        // its path and for base64 that is not empty.
        sendTunnel("needle.image.picker", "{\"type\":\"camera\",\"options\":{\"width\":8,\"height\":8,\"quality\":80}}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The started intent is replayed into a real capture activity, since Robolectric does not
        // launch it.
        CameraCaptureActivity capture = Robolectric.buildActivity(CameraCaptureActivity.class, started).setup().get();
        Intent camera = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture's EXTRA_OUTPUT URI names the file; the photo is written under the external
        // Pictures dir in "needle/" with that last segment.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The path is built from the capture's external Pictures dir plus the URI's last segment.
        File photo = new File(capture.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "needle/" + output.getLastPathSegment());
        // A 16x16 JPEG is written where the capture activity expects the camera's output.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A RESULT_OK for that request makes the capture activity read the file and answer the
        // page.
        shadowOf(capture).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        JsonObject data = lastCall("!!window.__needleBrowserTunnel&&window.__needleBrowserTunnel.read(")
                .getAsJsonObject("result").getAsJsonObject("data");
        // The reply's uri is the file's absolute path, and the capture activity finishes.
        assertEquals(photo.getAbsolutePath(), data.get("uri").getAsString());
        assertFalse(data.get("base64").getAsString().isEmpty());
        assertTrue(capture.isFinishing());
    }

    @Test
    public void cancelledAlbumFailsThePickerCall() {
        // An album pick that comes back RESULT_CANCELED must fail the call with "album error" and
        // finish the capture activity.
        sendTunnel("needle.image.picker", "{\"type\":\"album\"}");
        CameraCaptureActivity capture = Robolectric.buildActivity(CameraCaptureActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The album request is read from the capture activity and answered with a cancel.
        shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertError("PLUGIN_ERROR", "album error", lastCall("!!window.__needleBrowserTunnel&&window.__needleBrowserTunnel.read(")
                .getAsJsonObject("result"));
        assertTrue(capture.isFinishing());
    }

    @Test
    public void deniedCameraPermissionFailsThePickerCall() {
        // No camera permission is granted here, so the capture activity asks for permissions
        // first.
        sendTunnel("needle.image.picker", "{\"type\":\"camera\"}");
        CameraCaptureActivity capture = Robolectric.buildActivity(CameraCaptureActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The permissions it asked for are answered below, one result per permission.
        String[] asked = shadowOf(capture).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        // Every result is set to denied.
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        // Answering request code 3000 with all denied must fail the call with "camera error".
        capture.onRequestPermissionsResult(3000, asked, denied);
        shadowOf(Looper.getMainLooper()).idle();
        assertError("PLUGIN_ERROR", "camera error", lastCall("!!window.__needleBrowserTunnel&&window.__needleBrowserTunnel.read(")
                .getAsJsonObject("result"));
        assertTrue(capture.isFinishing());
    }

    private String lastEvent(String type) {
        // Events reach the page as on('type', json); the JSON is returned as compact text.
        return lastCall("!!window.__needleBrowserTunnel&&window.__needleBrowserTunnel.on('" + type + "', ").toString();
    }

    @Test
    public void containerPluginsDriveTheActionBarLoadingAndMenus() {
        // Setting the title updates the action bar, and a get returns the same title.
        sendTunnel("needle.container.title", "{\"type\":\"set\",\"title\":\"T1\"}");
        assertEquals("T1", activity.getSupportActionBar().getTitle().toString());
        assertEquals("T1", callTunnel("needle.container.title", "{\"type\":\"get\"}").getAsJsonObject("data").get("title").getAsString());
        sendTunnel("needle.container.titleBar", "{\"type\":\"hide\"}");
        assertFalse(activity.getSupportActionBar().isShowing());
        sendTunnel("needle.container.titleBar", "{\"type\":\"show\"}");
        assertTrue(activity.getSupportActionBar().isShowing());

        View loading = activity.findViewById(R.id.loadingLayout);
        sendTunnel("needle.container.loading", "{\"type\":\"show\"}");
        assertEquals(View.VISIBLE, loading.getVisibility());
        // A click on the loading layout hides it within 100 ms of main-looper time.
        loading.performClick();
        // idleFor moves the looper clock forward, so delayed tasks in that window run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, loading.getVisibility());
        // An unknown loading type gives BAD_REQUEST.
        assertError("BAD_REQUEST", null, callTunnel("needle.container.loading", "{\"type\":\"spin\"}"));

        // A menu with a data-URI icon; clicking the item must emit the menu onclick event with an
        // empty string.
        sendTunnel("needle.container.menu", "{\"icon\":\"data:image/png;base64,AAAA\"}");
        shadowOf(activity).clickMenuItem(R.id.menu_item);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the end of the script is checked: the event name followed by an empty string
        // argument.
        assertTrue(shadowOf(core).getLastEvaluatedJavascript().endsWith(".on('needle.container.menu.onclick', '');"));

        // A bottom sheet with two entries, shown as a popup with a line naming the page host.
        sendTunnel("needle.container.bottomMenu", "{\"menus\":[{\"icon\":\"AAAA\",\"text\":\"a\"},{\"icon\":\"AAAA\",\"text\":\"b\"}]}");
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        View content = sheet.getContentView();
        assertEquals("此网页由 127.0.0.1 提供", ((TextView) content.findViewById(R.id.host)).getText().toString());
        // The content is measured and laid out at 480 px wide before its children are looked up
        // and clicked.
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        content.layout(0, 0, 480, content.getMeasuredHeight());
        ViewGroup second = (ViewGroup) ((ViewGroup) content.findViewById(R.id.menus)).getChildAt(1);
        assertEquals("b", ((TextView) second.findViewById(R.id.menuText)).getText().toString());
        // A click on the second entry's icon must emit that entry's JSON and dismiss the sheet.
        second.findViewById(R.id.menuIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The event carries the entry exactly as the page sent it.
        assertEquals("{\"icon\":\"AAAA\",\"text\":\"b\"}", lastEvent("needle.container.bottomMenu.onclick"));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void envPluginDescribesAppDeviceAndWebView() {
        // The env reply must give the package as appId, "Android" as platform, the web view's user
        // agent, a non-empty device id and a resolution.
        JsonObject env = callTunnel("needle.app.env", "{}").getAsJsonObject("data");
        assertEquals(activity.getPackageName(), env.get("appId").getAsString());
        assertEquals("Android", env.get("platform").getAsString());
        assertEquals(webView.getSettings().getUserAgentString(), env.get("userAgent").getAsString());
        assertFalse(env.get("deviceId").getAsString().isEmpty());
        // The resolution has the form width*height, both in digits.
        assertTrue(env.get("resolution").getAsString().matches("\\d+\\*\\d+"));
    }

    @Test
    public void backWalksTheHistoryThenCloses() {
        // Two history entries; the first back key goes back to PAGE and is consumed.
        shadowOf(core).pushEntryToHistory(PAGE);
        shadowOf(core).pushEntryToHistory(PAGE + "2");
        // onKeyDown returns true when it handled the key.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(PAGE, webView.getUrl());
        assertFalse(activity.isFinishing());
        // With no history left, a second back key finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
    @Test
    public void imagePreviewPagesCountsSavesTheShownImageAndCancels() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A 4x4 PNG is held in an okio buffer as the body for /c.
        final Buffer png = new Buffer();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png.outputStream());
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The body is cloned for each request because reading a Buffer consumes it; /a and
                // /b have their connection dropped after the request.
                return "/c".equals(request.getPath()) ? new MockResponse().setBody(png.clone()) : new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
            }
        });
        server.start();
        // Three images with index 1 selected, so the pager opens on the second and the counter
        // reads "(2/3)".
        sendTunnel("needle.image.previewer", "{\"images\":[{\"uri\":\"" + server.url("/a") + "\"},{\"uri\":\""
                + server.url("/b") + "\"},{\"uri\":\"" + server.url("/c") + "\"}],\"selectedIndex\":1}");
        // The previewer is the fragment tagged fm_preview.
        View preview = activity.getFragmentManager().findFragmentByTag("fm_preview").getView();
        ViewPager pager = preview.findViewById(R.id.pager);
        TextView counter = preview.findViewById(R.id.image_indicator);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("(2/3)", counter.getText().toString());
        // Paging to the third image updates the counter to "(3/3)".
        pager.setCurrentItem(2);
        assertEquals("(3/3)", counter.getText().toString());

        // Saving the shown image, the one that downloads, must end in the success toast.
        preview.findViewById(R.id.tv_save).performClick();
        String saved = activity.getString(R.string.needle_save_image_success);
        // The download runs off the main thread, so the loop polls up to 100 times, 50 ms apart,
        // idling the looper each time.
        for (int i = 0; i < 100 && !saved.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(saved, ShadowToast.getTextOfLatestToast());
        server.shutdown();

        // Cancel removes the preview fragment.
        preview.findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("fm_preview"));
    }

    /** Records what the app last set as the process's web contents debugging. */
    @Implements(android.webkit.WebView.class)
    public static class DebuggingShadow extends ShadowWebView {
        /**
         * Null until the app calls the setter, so the FALSE check tells "disabled" apart from
         * "never set".
         */
        static Boolean enabled;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean on) {
            // Records the argument instead of changing any setting.
            enabled = on;
        }
    }

    @Test
    @Config(shadows = DebuggingShadow.class)
    public void webContentsDebuggingOnlyWhenTheAppIsDebuggable() {
        // The debuggable flag is cleared before a new web view is built, so the shadow must record
        // false.
        activity.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        // Building the view is what sets web contents debugging.
        new NeedleWebViewImpl(activity);
        assertEquals(Boolean.FALSE, DebuggingShadow.enabled);
    }

    @Test
    public void securePagesLoadNoPlainHttpContent() {
        // The page's web view must refuse mixed content.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, core.getSettings().getMixedContentMode());
    }

    @Test
    public void pageGeolocationIsNotGrantedSilently() {
        final List<Boolean> allowed = new ArrayList<>();
        // The prompt callback records every answer; a grant fails the test, while no answer at all
        // passes.
        shadowOf(core).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1",
                new GeolocationPermissions.Callback() {
                    @Override
                    public void invoke(String origin, boolean allow, boolean retain) {
                        allowed.add(allow);
                    }
                });
        // Passing does not require the callback to be invoked.
        assertFalse(allowed.contains(true));
    }

    @Test
    public void anAnswerNoOneWaitsForLeavesTheRestOfTheQueue() throws Exception {
        // Opens a queue round trip like callQueueBridge, without checking the script.
        webView.getWebViewClient().shouldOverrideUrlLoading(webView, "needle://__QUEUE_MESSAGE__/");
        // A response for a Java callback id that no one is waiting for, followed by a real
        // message.
        String queue = "[{\"responseId\":\"JAVA_CB_9_9\",\"responseData\":\"x\"},"
                + "{\"handlerName\":\"needle.nope\",\"data\":{},\"callbackId\":\"cb_2\"}]";
        webView.getWebViewClient().shouldOverrideUrlLoading(webView,
                "needle://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"));
        JsonObject message = lastCall("!!window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._handleMessageFromNative(");
        // The real message is still answered with cb_2, so the response with no waiting callback
        // does not stop the rest of the queue.
        assertEquals("cb_2", message.get("responseId").getAsString());
    }

    @Test
    public void mailLinkSendsToItsAddress() {
        // A mailto link is intercepted instead of loaded.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:a@example.com"));
        // The started activity is a chooser whose EXTRA_INTENT is a SENDTO with the same URI.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        assertEquals(Uri.parse("mailto:a@example.com"), send.getData());
    }

    @Test
    public void phoneLinkWithoutADialerDoesNotCrash() {
        // checkActivities makes startActivity throw when no activity resolves, as on a device
        // without a dialer.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The tel link must still be intercepted without the exception escaping.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, "tel:10086"));
    }

    @Test
    public void aLongPressWithTinyMovesIsOneLongClick() throws Exception {
        final List<String> held = new ArrayList<>();
        // Only long clicks are recorded; plain clicks are ignored.
        webView.setOnImageClickListener(new NeedleWebViewImpl.OnImageClickListener() {
            @Override
            public void onImageClicked(String imageUrl) {
            }

            @Override
            public void onImageLongClick(String imageUrl) {
                held.add(imageUrl);
            }
        });
        // The hit test reports an image, so a long press on it counts as a long click on that
        // image.
        shadowOf(core).setHitTestResult(ShadowWebView.createHitTestResult(
                android.webkit.WebView.HitTestResult.IMAGE_TYPE, PAGE + "/i.png"));
        // The down is at (10, 10); the moves stay within 2 px of it.
        long down = SystemClock.uptimeMillis();
        webView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(600); // the web view times a press by the wall clock
        // Event times follow the uptime clock, while the real 600 ms sleep above covers the web
        // view's own timing.
        webView.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_MOVE, 11, 10, 0));
        webView.dispatchTouchEvent(MotionEvent.obtain(down, down + 650, MotionEvent.ACTION_MOVE, 12, 11, 0));
        webView.dispatchTouchEvent(MotionEvent.obtain(down, down + 700, MotionEvent.ACTION_UP, 12, 11, 0));
        // Exactly one long click for the whole press.
        assertEquals(1, held.size());
    }
}
