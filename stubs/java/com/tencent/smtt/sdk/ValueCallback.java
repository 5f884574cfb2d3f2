// Stand-in for Tencent X5's ValueCallback (the X5 SDK is served by no registry): the platform's
// android.webkit.ValueCallback under X5's name.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
