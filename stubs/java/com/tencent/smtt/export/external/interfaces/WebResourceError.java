// Stand-in for Tencent X5's WebResourceError (the X5 SDK is served by no registry): wraps the platform's
// android.webkit.WebResourceError.
package com.tencent.smtt.export.external.interfaces;

public class WebResourceError {
    private final android.webkit.WebResourceError error;

    public WebResourceError(android.webkit.WebResourceError error) {
        this.error = error;
    }
}
