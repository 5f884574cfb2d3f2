/*
 * Builds OkHttp clients that share one dispatcher (at most 7 concurrent requests per host) and one
 * connection pool, with 15-second connect, write and read timeouts. Each client gets an
 * interceptor that turns a SecurityException into a stub 400 response, followed by the location
 * shard interceptor. TLS setup depends on whether the app is debuggable and whether https was
 * requested, and the gzip flag adds a request-compression interceptor. It also builds and caches a
 * printable-ASCII User-Agent string from device and app details.
 */
package me.ele.okhttp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import me.ele.common.BaseValueProvider;
import me.ele.foundation.Application;
import me.ele.foundation.Device;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpFactory {
    /**
     * Used only as a template: builder() builds a client from it and takes a new builder each
     * time, so interceptors added by one caller are not seen by the next.
     */
    private static OkHttpClient.Builder baseBuilder = new OkHttpClient().newBuilder();

    /**
     * A shared empty body for the synthetic stub responses.
     */
    public static final ResponseBody EMPTY_BODY = ResponseBody.create(null, new byte[0]);
    private static final Dispatcher dispatcher;
    private static final ConnectionPool pool;

    static {
        dispatcher = new Dispatcher();
        // Because every client shares this dispatcher and pool, the per-host limit and the reused
        // connections apply across all clients together.
        dispatcher.setMaxRequestsPerHost(7);
        pool = new ConnectionPool();
    }

    public static OkHttpClient newClient() {
        return newClient(false, false);
    }

    public static OkHttpClient newHttpsClient() {
        return newClient(true, false);
    }

    public static OkHttpClient newClient(final boolean https, boolean gzip) {
        return newClientBuilder(https, gzip).build();
    }

    public static OkHttpClient.Builder newClientBuilder(final boolean https, boolean gzip) {
        OkHttpClient.Builder builder = builder().connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .dispatcher(dispatcher)
                .connectionPool(pool)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // A SecurityException thrown further down the chain becomes a synthetic
                        // 400 response with the message "stub" and an empty body, so callers
                        // receive an HTTP error instead of an exception.
                        try {
                            return chain.proceed(chain.request());
                        } catch (SecurityException ignore) {
                            return new Response.Builder()
                                    .request(chain.request())
                                    .protocol(Protocol.HTTP_1_1)
                                    .code(400)
                                    .message("stub")
                                    .body(EMPTY_BODY)
                                    .build();
                        }
                    }
                })
                .addInterceptor(MultiDataCenterInterceptor.INSTANCE);

        // Debuggable builds take the setUnsafeSSL path even when https is false. Release builds
        // use BaseValueProvider's socket factory only when https is true; otherwise OkHttp's
        // default TLS settings stay in place.
        if (appDebuggable()) {
            setUnsafeSSL(builder);
        } else if (https) {
            builder.sslSocketFactory(BaseValueProvider.sslSocketFactory());
        }

        if (gzip) {
            // Added last, so compression runs after the shard header has been set.
            builder.addInterceptor(new GzipRequestInterceptor());
        }
        return builder;
    }

    /**
     * Builds an SSL context whose trust manager forwards every check to the platform's default
     * X509 trust manager, then installs both on the builder. Any exception during setup is
     * swallowed, and the builder keeps whatever TLS settings it already had.
     */
    private static void setUnsafeSSL(OkHttpClient.Builder builder) {
        try {
            SSLContext sslContext = SSLContext.getDefault();
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trust store.
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager platformTrustManager = null;
            // The first X509 trust manager found becomes the delegate.
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    platformTrustManager = (X509TrustManager) trustManager;
                    break;
                }
            }
            if (platformTrustManager == null) {
                throw new IllegalStateException("No X509TrustManager available");
            }
            final X509TrustManager delegate = platformTrustManager;
            X509TrustManager x509TrustManager = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                    delegate.checkClientTrusted(x509Certificates, s);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                    delegate.checkServerTrusted(x509Certificates, s);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return delegate.getAcceptedIssuers();
                }
            };
            sslContext.init(null, new TrustManager[]{x509TrustManager}, null);
            // The trust manager is passed together with the socket factory, so OkHttp uses this
            // same manager for certificate checks.
            builder.sslSocketFactory(sslContext.getSocketFactory(), x509TrustManager);
        } catch (Exception e) {
            // ignore
        }
    }

    private static boolean appDebuggable() {
        Context context = Application.getApplicationContext();
        // A null context, before the application is set up, counts as not debuggable.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static OkHttpClient.Builder builder() {
        return baseBuilder.build().newBuilder();
    }

    private static String agent;

    /**
     * Builds the string on the first call and then reuses it; synchronized so that concurrent
     * first calls build it only once.
     */
    public synchronized static String getUserAgent() {
        if (agent == null) {
            // Device fields and the version name go through encodeHeader; the package name and the
            // app UUID are inserted as they are.
            agent = String.format("Rajax/1 %s/%s Android/%s Display/%s %s/%s ID/%s; KERNEL_VERSION:%s API_Level:%s",
                    encodeHeader(Build.MODEL),
                    encodeHeader(Build.PRODUCT),
                    encodeHeader(Build.VERSION.RELEASE),
                    encodeHeader(Build.DISPLAY),
                    Application.getPackageName(),
                    encodeHeader(Application.getVersionName()),
                    Device.getAppUUID(),
                    encodeHeader(System.getProperty("os.version")) + "",
                    Build.VERSION.SDK_INT
            );
            // Removes every character outside printable ASCII (0x20 to 0x7E). This matters most
            // for the fields that were not URL-encoded, since header values must stay within that
            // range.
            agent = agent.replaceAll("[^\\x20-\\x7e]", "");
        }
        return agent;
    }

    /**
     * Replaces whitespace first and then URL-encodes, e.g. "Pixel 3 XL" becomes "Pixel_3_XL".
     * UTF-8 must be supported on every Java platform, so the empty-string fallback is not expected
     * in practice.
     */
    private static String encodeHeader(String s) {
        try {
            return URLEncoder.encode(removeSpace(s), "UTF-8");
        } catch (UnsupportedEncodingException exc) {
            return "";
        }
    }

    private static String removeSpace(String str) {
        // Each run of whitespace collapses into one underscore, e.g. "a  b" becomes "a_b".
        return str.replaceAll("\\s+", "_");
    }
}
