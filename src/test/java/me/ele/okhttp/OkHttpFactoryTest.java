/*
 * Robolectric tests for OkHttpFactory's clients. They cover the X-Shard header built from stored
 * coordinates, gzip request bodies, turning a SecurityException into a stub response, the HTTPS
 * socket factory and the user agent string. Every test gets its own MockWebServer, started before
 * the test and shut down after it. Most checks go through send, which answers a single request and
 * returns what the server recorded.
 */
package me.ele.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.ele.common.SSL;
import me.ele.util.SharedPreferencesUtils;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.GzipSource;
import okio.Okio;

@RunWith(RobolectricTestRunner.class)
public class OkHttpFactoryTest {
    /**
     * JUnit creates a new test instance per test, so each test uses a separate server.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws IOException {
        server.start();
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    /**
     * Queues one "ok" reply, points the request at the server root and closes the response so the
     * connection is released. It then returns the recorded request, blocking until the server has
     * one.
     */
    private RecordedRequest send(OkHttpClient client, Request.Builder request) throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        client.newCall(request.url(server.url("/")).build()).execute().close();
        return server.takeRequest();
    }

    @Test
    public void storedLocationBecomesShardHeader() throws Exception {
        // commit writes synchronously, so the next client already sees the coordinates. They are
        // sent as "loc=longitude,latitude", giving "loc=121.5,31.25" here.
        SharedPreferencesUtils.getSharedPreferences().edit()
                .putFloat("longitude", 121.5f).putFloat("latitude", 31.25f).commit();
        assertEquals("loc=121.5,31.25", send(OkHttpFactory.newClient(), new Request.Builder()).getHeader("X-Shard"));

        // a request that already names a location keeps its own
        RecordedRequest own = send(OkHttpFactory.newClient(), new Request.Builder().header("X-Shard", "loc=1.0,2.0"));
        assertEquals("loc=1.0,2.0", own.getHeader("X-Shard"));
    }

    @Test
    public void noShardHeaderWithoutBothCoordinates() throws Exception {
        // With no coordinates stored there is no header. Storing longitude alone still leaves it
        // out, because both values are required.
        assertNull(send(OkHttpFactory.newClient(), new Request.Builder()).getHeader("X-Shard"));
        SharedPreferencesUtils.getSharedPreferences().edit().putFloat("longitude", 121.5f).commit();
        assertNull(send(OkHttpFactory.newClient(), new Request.Builder()).getHeader("X-Shard"));
    }

    @Test
    public void gzipClientCompressesBody() throws Exception {
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), "hello gzip");
        // The second flag turns on gzip for request bodies: the server receives Content-Encoding
        // gzip and a compressed body.
        RecordedRequest request = send(OkHttpFactory.newClient(false, true), new Request.Builder().post(body));
        assertEquals("gzip", request.getHeader("Content-Encoding"));
        assertEquals("hello gzip", Okio.buffer(new GzipSource(request.getBody())).readUtf8());

        // The default client sends the same body uncompressed.
        RecordedRequest plain = send(OkHttpFactory.newClient(), new Request.Builder().post(body));
        assertNull(plain.getHeader("Content-Encoding"));
        assertEquals("hello gzip", plain.getBody().readUtf8());
    }

    @Test
    public void securityExceptionBecomesStubResponse() throws Exception {
        // The interceptor throws before any network call. The client answers with a synthetic 400
        // response, message "stub" and an empty body, and the server counts zero requests.
        OkHttpClient client = OkHttpFactory.newClientBuilder(false, false).addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) {
                throw new SecurityException("no permission");
            }
        }).build();
        Response response = client.newCall(new Request.Builder().url(server.url("/")).build()).execute();
        assertEquals(400, response.code());
        assertEquals("stub", response.message());
        assertEquals(0, response.body().contentLength());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void httpsClientOfReleaseAppUsesSslFallingBackToPlatformTrust() {
        // foundation_logo holds no readable certificate, so SSL falls back to the platform's trust
        assertSame(SSL.get(), OkHttpFactory.newHttpsClient().sslSocketFactory());
        // SSL.create yields a socket factory that offers at least one cipher suite.
        assertTrue(SSL.create().getDefaultCipherSuites().length > 0);
    }

    @Test
    public void userAgentShape() {
        String agent = OkHttpFactory.getUserAgent();
        // Expected shape: fixed prefix, device and Android fields, the package name with its
        // version, a 36-character hex-and-dash ID, kernel version and API level 35.
        assertTrue(agent, agent.matches("Rajax/1 \\S+/\\S+ Android/\\S+ Display/\\S+ me\\.ele\\.android\\.tms\\.driver/1\\.1\\.5"
                + " ID/[0-9a-f-]{36}; KERNEL_VERSION:\\S+ API_Level:35"));
        // assertSame shows that the second call returns the same String object, so the agent is
        // built once and then reused.
        assertSame(agent, OkHttpFactory.getUserAgent());
    }
}
