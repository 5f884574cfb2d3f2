// Stand-in for Tencent X5's WebResourceResponse (the X5 SDK is served by no registry): the platform's
// android.webkit.WebResourceResponse under X5's name.
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

public class WebResourceResponse extends android.webkit.WebResourceResponse {
    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
