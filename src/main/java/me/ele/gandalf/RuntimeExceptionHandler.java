/*
 * Shows notices to the user. handlerMessage logs through Debuger, then posts a toast to the main
 * looper, so it may be called from any thread. One shared instance holds the main-thread Handler.
 */
package me.ele.gandalf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import me.ele.common.Debuger;
import me.ele.foundation.Application;

/**
 * Tells the user of runtime notices, such as an environment switch, with a toast on the main
 * thread.
 */
class RuntimeExceptionHandler {

    private static final RuntimeExceptionHandler INSTANCE = new RuntimeExceptionHandler();

    /**
     * Bound to the main looper, so posted toasts run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    static RuntimeExceptionHandler get() {
        return INSTANCE;
    }

    void handlerMessage(final String tag, final String message) {
        Debuger.debug(tag, message);
        final Context context = Application.getApplicationContext();
        // Without an application the notice is only logged, not shown.
        if (context == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, tag + ": " + message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
