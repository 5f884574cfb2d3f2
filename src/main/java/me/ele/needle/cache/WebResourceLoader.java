/*
 * Serves web resources from a local cache keyed by URL and refreshes that cache over HTTP with
 * OkHttp. load picks a cache type from the path suffix and hands off to getResource. On a hit,
 * getResource returns the cached response; on a miss it starts an asynchronous download and
 * returns null, so the web view fetches the resource itself. Downloads go through getAndCache,
 * which stores successful bodies and headers as CacheItem records. cleanCache removes entries
 * older than seven days. If NeedleManager then reports a cache size of at least 30 MB, it also
 * removes the older half of the remaining entries.
 */
package me.ele.needle.cache;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.ele.needle.NeedleManager;
import me.ele.needle.api.utils.L;
import me.ele.needle.cache.cookie.PersistentCookieJar;
import me.ele.needle.cache.cookie.SetCookieCache;
import me.ele.needle.cache.cookie.persistence.FileCookiePersistor;
import me.ele.needle.cache.record.CacheItem;
import me.ele.needle.cache.record.CacheRecord;
import me.ele.needle.cache.resource.CacheType;
import me.ele.needle.performance.Performance;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WebResourceLoader {

    /**
     * Eager singleton; the private constructor keeps it the only instance.
     */
    private static final WebResourceLoader ourInstance = new WebResourceLoader();
    /**
     * Seven days in milliseconds: 7*24*3600*1000 = 604,800,000, which still fits in an int.
     */
    private final int EXPIRE_TIME = 7 * 24 * 3600 * 1000;//毫秒
    /**
     * 30 << 20 = 30 * 1,048,576 = 31,457,280.
     */
    private final long MAX_CACHE_SIZE = 30 << 20; //30MB
    /**
     * One client is shared by all downloads, with cookies kept by a PersistentCookieJar over a
     * SetCookieCache and FileCookiePersistor, and with connect, read and write each timing out
     * after 15 seconds.
     */
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .cookieJar(new PersistentCookieJar(new SetCookieCache(),
                    new FileCookiePersistor()))
            .connectTimeout(15L, TimeUnit.SECONDS)
            .readTimeout(15L, TimeUnit.SECONDS)
            .writeTimeout(15L, TimeUnit.SECONDS)
            .build();

    public static WebResourceLoader getInstance() {
        return ourInstance;
    }

    private WebResourceLoader() {
    }

    public WebResourceResponse load(final String ua, final String url) {
        if (url.startsWith("about:blank")) {
            return null;
        }
        Uri uri = Uri.parse(url);
        final CacheType cacheType;
        String path = uri.getPath();
        // opaque URIs such as data: have no path
        if (path == null) {
            return null;
        }

        if (path.endsWith(".css")) {
            cacheType = CacheType.CSS;
        } else if (path.endsWith(".js")) {
            cacheType = CacheType.JS;
        } else if (path.endsWith(".html")) {
            cacheType = CacheType.HTML;
        } else {
            return null;
        }

        return getResource(ua, url, cacheType);
    }


    /**
     * Skips the suffix check, so any URL, even one ending in a slash, is handled as HTML.
     */
    public WebResourceResponse loadHtml(String ua, String url) {
        return getResource(ua, url, CacheType.HTML);
    }


    /**
     * The result stays null unless a cached item can be read, so a miss returns null while a
     * download runs in the background.
     */
    public WebResourceResponse getResource(final String ua, final String url, final CacheType cacheType) {
        final WebResourceResponse[] webResourceResponse = {null};
        final CacheItem cacheItem = CacheRecord.getValueByUrl(url);
        if (cacheItem != null) {
            InputStream inputStream = cacheItem.read();
            // A record whose data cannot be read falls through to a fresh download, as on a miss.
            if (inputStream != null) {
                Performance.getInstance().addNode("LoadLocalStart:" + url);
                String mimeType = cacheItem.getMimeType();
                String encoding = cacheItem.getEncoding();
                Map<String, String> headers = cacheItem.getHeaders();
                L.d("cache hit:", url);
                webResourceResponse[0] = WebResource.createWebResourceResponse(mimeType, encoding, inputStream, headers);
                Performance.getInstance().addNode("LoadLocalEnd:" + url);
                // A cached HTML page is served at once and downloaded again one second later via
                // the main looper, so a later load gets the newer page; CSS and JS hits are not
                // refreshed here.
                if (cacheType == CacheType.HTML) {
                    // refresh the cached page in the background
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getAndCache(ua, url, cacheType);
                        }
                    }, 1000);
                }
                return webResourceResponse[0];
            }
        }

        // On a miss the download only fills the cache for later loads; this call still returns
        // null.
        getAndCache(ua, url, cacheType);

        return webResourceResponse[0];
    }

    public void getAndCache(final String ua, final String url, final CacheType cacheType) {
        // Only http and https can be fetched; a local page or script is left to the web view.
        if (HttpUrl.parse(url) == null) {
            return;
        }
        // max-age=0 asks any cache on the way to revalidate instead of serving a stored copy.
        Request.Builder builder = new Request.Builder()
                .url(url)
                .addHeader("User-Agent", ua)
                .cacheControl(new CacheControl.Builder().
                        maxAge(0, TimeUnit.SECONDS)
                        .build());
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only successful responses are stored; otherwise the body is closed to release
                // the connection.
                if (response.isSuccessful()) {
                    CacheItem item = new CacheItem();
                    Map<String, String> headerMap = new HashMap<String, String>();
                    // Repeated headers are joined with commas into one value, e.g. two Set-Cookie
                    // lines a=1 and b=2 become "a=1,b=2".
                    Map<String, List<String>> headers = response.headers().toMultimap();

                    if (headers != null) {
                        for (String key : headers.keySet()) {
                            String headerValue = TextUtils.join(",", headers.get(key));
                            headerMap.put(key, headerValue);
                        }
                    }
                    item.setHeaders(headerMap);
                    item.setUrl(url);
                    item.setCacheType(cacheType);
                    // This timestamp drives both expiry and eviction order in cleanCache.
                    item.setUpdateTime(System.currentTimeMillis());
                    item.cache(response.body().source());
                } else {
                    response.body().close();
                }
            }
        });
    }

    /**
     * First pass deletes entries updated more than EXPIRE_TIME ago; second pass runs only when the
     * reported cache size is at or above MAX_CACHE_SIZE, sorting the remaining items oldest first
     * and deleting the first half.
     */
    public void cleanCache() {
        List<String> allKeys = CacheRecord.getAllCacheKeys();
        if (allKeys != null && allKeys.size() > 0) {
            for (String url : allKeys) {
                CacheItem cacheItem = CacheRecord.getValueByKey(url);
                if (cacheItem != null && (System.currentTimeMillis() - cacheItem.getUpdateTime() > EXPIRE_TIME)) {
                    cacheItem.delete();
                }
            }
        }

        if (NeedleManager.getInstance().getCacheSize() >= MAX_CACHE_SIZE) {
            List<CacheItem> cacheItems = new ArrayList<>();
            // Keys are read again after the expiry pass rather than reusing the first list.
            List<String> cacheKeys = CacheRecord.getAllCacheKeys();
            if (cacheKeys != null && cacheKeys.size() > 0) {
                for (String url : cacheKeys) {
                    CacheItem cacheItem = CacheRecord.getValueByKey(url);
                    if (cacheItem != null) {
                        cacheItems.add(cacheItem);
                    }
                }
            }
            if (cacheItems != null && cacheItems.size() > 0) {
                Collections.sort(cacheItems, new Comparator<CacheItem>() {
                    @Override
                    public int compare(CacheItem o1, CacheItem o2) {
                        // Ascending by update time, so index 0 is the oldest entry.
                        return (int) (o1.getUpdateTime() - o2.getUpdateTime());
                    }
                });

                // drop the older half
                int len = cacheItems.size() / 2;

                for (int i = 0; i < len; i++) {
                    try {
                        CacheItem item = cacheItems.get(i);
                        if (item != null) {
                            item.delete();
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                }
            }

        }


    }

}
