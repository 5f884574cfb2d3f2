// Stand-in for Tencent X5's QbSdk (the X5 SDK is served by no registry). There is no X5 core to load:
// the stand-in WebView runs on the platform's android.webkit.WebView, so initialising reports at once
// that the system core is in use.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    private static boolean tbsCoreInited;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        tbsCoreInited = true;
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    /** Whether initX5Environment has run. */
    public static boolean isTbsCoreInited() {
        return tbsCoreInited;
    }
}
