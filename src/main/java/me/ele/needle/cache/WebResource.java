/*
 * Builds the response object the web view is given for a resource served from local data rather
 * than the network.
 */
package me.ele.needle.cache;

import android.os.Build;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.InputStream;
import java.util.Map;

/**
 * Description: 构造离线缓存资源
 *
 */


public class WebResource {

    private String mimeType;
    private String encoding;
    private Map<String, String> headers;
    private InputStream data;


    public static WebResourceResponse createWebResourceResponse(String mimeType, String encoding, InputStream data, Map<String, String> headers) {
        WebResourceResponse webResourceResponse = new WebResourceResponse(mimeType, encoding, data);
        // Headers are set only on API 21 and above; on older devices the response carries just
        // mime type, encoding and data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webResourceResponse.setResponseHeaders(headers);
        }
        return webResourceResponse;
    }

}
