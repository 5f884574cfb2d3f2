// Stand-in for Tencent X5's SslErrorHandler (the X5 SDK is served by no registry); the platform's
// android.webkit.SslErrorHandler is handed in behind it.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
