// Stand-in for Tencent X5's WebResourceRequest (the X5 SDK is served by no registry); the platform's
// android.webkit.WebResourceRequest is handed in behind it.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

import java.util.Map;

public interface WebResourceRequest {
    Uri getUrl();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
