/*
 * Robolectric tests for the web container's library jobs: accelerate-mode request interception
 * with its cache and cookies, the persistent cookie jar, the object pool and the permission
 * screen. Accelerate mode is a static switch on NeedleManager, so tests that turn it on rely on
 * tearDown to turn it off again. The cache test drives a real local MockWebServer through the web
 * view client's interception hook. The permission test builds PermissionActivity from the exact
 * intent that Permission.request starts.
 */
package me.ele.needle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import io.paperdb.Paper;
import me.ele.needle.cache.cookie.CookieRecord;
import me.ele.needle.cache.cookie.PersistentCookieJar;
import me.ele.needle.cache.cookie.SetCookieCache;
import me.ele.needle.cache.cookie.persistence.FileCookiePersistor;
import me.ele.needle.cache.record.CacheRecord;
import me.ele.needle.permission.Permission;
import me.ele.needle.permission.PermissionActivity;
import me.ele.needle.permission.PermissionCallBack;
import me.ele.needle.preload.ObjectPool;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The container's library jobs: the accelerate cache with its cookie jar, the web view pool and the
 * permission screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NeedleCacheTest {
    /**
     * The Robolectric application, used to set up the manager, to build web views and as the
     * context for permission requests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Accelerate mode is global state, so it is reset after every test and no later test
        // inherits it switched on.
        NeedleManager.setAccelerateMode(false);
    }

    @Test
    public void accelerateModeServesScriptsFromTheCacheWithTheirCookies() throws Exception {
        NeedleManager.getInstance().setup(app);
        NeedleManager.setAccelerateMode(true);
        MockWebServer server = new MockWebServer();
        // The first response feeds the cache: a script whose Content-Type carries a charset, plus
        // a cookie with a lifetime. The second queued response answers the later stylesheet
        // request.
        server.enqueue(new MockResponse().setBody("var a = 1;")
                .addHeader("Content-Type", "application/javascript; charset=utf-8")
                .addHeader("Set-Cookie", "s=1; Max-Age=3600"));
        server.enqueue(new MockResponse().setBody("var a = 2;"));
        server.start();
        try {
            NeedleWebViewImpl webView = new NeedleWebViewImpl(app);
            String url = server.url("/app.js?v=1").toString();
            // On a cache miss the hook returns null, so the web view loads the script itself. The
            // server still receives a request, and the test then inspects its headers.
            assertNull(webView.getWebViewClient().shouldInterceptRequest(webView, url));
            RecordedRequest first = server.takeRequest(5, TimeUnit.SECONDS);
            assertTrue(first.getHeader("User-Agent").endsWith(" Needle"));
            assertEquals("max-age=0", first.getHeader("Cache-Control"));
            // The cache record appears after the first call has already returned, so the test
            // polls up to 50 times at 100 ms each, about five seconds, before reading from the
            // cache.
            for (int i = 0; i < 50 && CacheRecord.getValueByUrl(url) == null; i++) {
                Thread.sleep(100);
            }

            WebResourceResponse cached = webView.getWebViewClient().shouldInterceptRequest(webView, url);
            // The header "application/javascript; charset=utf-8" is split into the mime type and
            // the encoding.
            assertEquals("application/javascript", cached.getMimeType());
            assertEquals("utf-8", cached.getEncoding());
            // The "\A" delimiter makes Scanner return the whole stream as a single token.
            assertEquals("var a = 1;", new Scanner(cached.getData(), "UTF-8").useDelimiter("\\A").next());
            assertEquals(1, CookieRecord.getAll().size());

            // The return value is ignored. This call only shows that the stored cookie "s=1" is
            // attached to a later request to the same host.
            webView.getWebViewClient().shouldInterceptRequest(webView, server.url("/style.css").toString());
            assertEquals("s=1", server.takeRequest(5, TimeUnit.SECONDS).getHeader("Cookie"));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void accelerateModeLeavesLocalScriptsToTheWebView() {
        NeedleManager.getInstance().setup(app);
        NeedleManager.setAccelerateMode(true);
        NeedleWebViewImpl webView = new NeedleWebViewImpl(app);
        assertNull(webView.getWebViewClient().shouldInterceptRequest(webView, "file:///android_asset/app.js"));
    }

    @Test
    public void cookieJarKeepsPersistentCookiesUntilCleared() {
        // Paper storage is initialised before any FileCookiePersistor is created.
        Paper.init(app);
        HttpUrl url = HttpUrl.parse("http://127.0.0.1/p");
        PersistentCookieJar jar = new PersistentCookieJar(new SetCookieCache(), new FileCookiePersistor());
        jar.saveFromResponse(url, Arrays.asList(Cookie.parse(url, "s=1; Max-Age=3600"), Cookie.parse(url, "t=2")));
        assertEquals(2, jar.loadForRequest(url).size());

        // A fresh jar with an empty SetCookieCache can only see what the persistor kept. Just "s",
        // which has Max-Age, comes back, and the session cookie "t" does not.
        List<Cookie> reloaded = new PersistentCookieJar(new SetCookieCache(), new FileCookiePersistor()).loadForRequest(url);
        assertEquals(1, reloaded.size());
        assertEquals("s", reloaded.get(0).name());

        // Clearing the first jar also empties the persisted store, checked through a separate
        // persistor.
        jar.clear();
        assertTrue(new FileCookiePersistor().loadAll().isEmpty());
    }

    @Test
    public void poolHandsOutEachIdleObjectOnce() {
        final List<Object> created = new ArrayList<>();
        ObjectPool<Object> pool = new ObjectPool<Object>() {
            @Override
            protected Object create() {
                Object o = new Object();
                created.add(o);
                return o;
            }

            @Override
            public boolean validate(Object o) {
                return true;
            }
        };
        // Two init calls followed by two check-outs create only two objects in total, and the two
        // check-outs return different objects.
        pool.init();
        pool.init();
        assertNotSame(pool.checkOut(), pool.checkOut());
        assertEquals(2, created.size());
    }

    @Test
    public void permissionScreenAsksAndReports() {
        final List<String> outcomes = new ArrayList<>();
        PermissionCallBack callBack = new PermissionCallBack() {
            @Override
            public void onGranted() {
                outcomes.add("granted");
            }

            @Override
            public void onDenied() {
                outcomes.add("denied");
            }
        };
        String[] camera = {Manifest.permission.CAMERA};
        // Request code 5 travels in the intent that starts PermissionActivity.
        Permission.getInstance().request(app, camera, 5, callBack);
        Intent started = shadowOf(app).getNextStartedActivity();
        PermissionActivity denied = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
        // The activity passes the caller's request code on to the system permission request.
        assertEquals(5, shadowOf(denied).getLastRequestedPermission().requestCode);
        // A denied result reports onDenied and finishes the activity.
        denied.onRequestPermissionsResult(5, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(denied.isFinishing());

        // Once the permission is held, a second activity built from the same intent finishes
        // during setup and reports onGranted. The outcomes list therefore records "denied" before
        // "granted".
        shadowOf(app).grantPermissions(camera);
        PermissionActivity granted = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
        assertTrue(granted.isFinishing());
        assertEquals(Arrays.asList("denied", "granted"), outcomes);
    }
}
