/*
 * Adapts the Getui SDK to PushChannel through one shared instance. init starts Getui's PushService
 * and registers GetuiIntentService, which sends client ids and payloads back into this instance.
 * Alias binding retries on a background thread. start and stop flip Getui's push switch and hide
 * any runtime errors it raises.
 */
package me.ele.mt.taco;

import android.content.Context;

import com.igexin.sdk.PushService;

import me.ele.mt.taco.common.TacoLog;
import me.ele.mt.taco.push.PushChannel;
import me.ele.mt.taco.push.PushManager;

public class GeTui extends PushChannel {

    private static final GeTui INSTANCE = new GeTui();

    public static GeTui getInstance() {
        return INSTANCE;
    }

    private GeTui() {
    }

    @Override
    public void init(final Context context, final PushManager manager) {
        super.init(context, manager);
        com.igexin.sdk.PushManager instance = com.igexin.sdk.PushManager.getInstance();
        // The application context is passed so the SDK does not hold on to a caller's Activity.
        instance.initialize(context.getApplicationContext(), PushService.class);
        instance.registerPushIntentService(context.getApplicationContext(),
                GetuiIntentService.class);
    }

    @Override
    public void setAlias(final Context context, final String alias) {
        // Each call starts its own thread, which calls bindAlias every 5 seconds until it returns
        // true, with no retry limit. An interrupt only cuts short the current wait. Two calls in a
        // row leave two threads binding at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (; ; ) {
                    if (com.igexin.sdk.PushManager.getInstance().bindAlias(context, alias)) {
                        return;
                    } else {
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public int code() {
        return 1;
    }

    @Override
    public String name() {
        return "getui";
    }

    @Override
    public void onReceiveClientId(String cid) {
        TacoLog.d("getui", "client Id: " + cid);
    }

    @Override
    public void startPush(Context context) {
        // RuntimeExceptions from the SDK are swallowed, so startPush and stopPush never throw to
        // the caller.
        try {
            com.igexin.sdk.PushManager.getInstance().turnOnPush(context);
        } catch (RuntimeException e) {
        }
    }

    @Override
    public void stopPush(Context context) {
        try {
            com.igexin.sdk.PushManager.getInstance().turnOffPush(context);
        } catch (RuntimeException e) {
        }
    }
}
