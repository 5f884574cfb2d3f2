/*
 * Sets up push delivery once per process and exposes the active ITaco implementation. In the main
 * process, setUp initialises the push-service side, app state tracking and network monitoring,
 * then builds the implementation through TacoFactory and starts it. On a first run detected by
 * ReInstallChecker, the alias is removed before starting. In any other process, setUp only
 * initialises and starts the TacoSocket, so there getInstance keeps returning EmptyTaco.INSTANCE.
 */
package me.ele.mt.taco;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import me.ele.mt.taco.common.AppStateObservable;
import me.ele.mt.taco.common.AppUtils;
import me.ele.mt.taco.internal.TacoEnv;
import me.ele.mt.taco.internal.factory.EmptyTaco;
import me.ele.mt.taco.internal.factory.TacoFactory;
import me.ele.mt.taco.internal.receiver.NetworkChangeReceiver;
import me.ele.sdk.taco.TacoSocket;
import me.ele.sdk.taco.contentprovide.PushProcess;
import me.ele.skynet.core.Skynet;

/**
 * 推送总控制
 */
public final class Taco {

    private static boolean sSetUp;
    /**
     * Replaced only in the main-process branch of setUp; until then, and in other processes, it
     * stays EmptyTaco.INSTANCE.
     */
    private static ITaco IMPL = EmptyTaco.INSTANCE;

    /**
     * 初始化
     * 不支持重复调用
     *
     * @param context 上下文
     * @param env     环境
     * @param appKey  当前调用Taco的appKey
     * @param appName 当前调用Taco的appName
     */
    public static synchronized void setUp(Application context, TacoEnv env, String appKey, String appName) {
        if (context == null) {
            throw new NullPointerException();
        }
        // Later calls return silently. The flag is set only at the end, and synchronized keeps
        // concurrent callers from running the body twice.
        if (sSetUp) {
            return;
        }
        Skynet.setUp(context);
        boolean isMainProcess = AppUtils.isMainProcess(context);
        if (isMainProcess) {
            PushProcess.initForPushService();
            //进程变化通知器初始化
            AppStateObservable.getInstance().init(context);
            //初始网络变化监听
            NetworkChangeReceiver.register(context);
            // The listener reads Taco.getInstance() when the event arrives, so a connectivity
            // change before IMPL is assigned below acts on EmptyTaco.
            NetworkChangeReceiver.addNetChangeListener(new NetworkChangeReceiver.ConnectionChangeListener() {
                @Override
                public void onChanged(boolean connectivity) {
                    if (connectivity) {
                        Taco.getInstance().start();
                    } else {
                        Taco.getInstance().stop();
                    }
                }
            });
            TacoEnv.setEnv(env);
            //工厂生产Taco
            IMPL = new TacoFactory().create(context, appKey, appName);
            // On a first run the stored alias is removed first: success starts the connection, and
            // an expired token triggers restart instead.
            if (ReInstallChecker.check(context)) {
                IMPL.removeAlias(new ITaco.RequestCallback() {
                    @Override
                    public void onTokenExpired() {
                        IMPL.restart();
                    }

                    @Override
                    public void onSuccess() {
                        IMPL.start();
                    }
                });
            } else {
                IMPL.start();
            }
        } else {
            // Non-main processes only run the socket, passing false and null as the first and
            // third init arguments.
            TacoSocket.getInstance().init(false, context, null);
            TacoSocket.getInstance().start();
        }
        sSetUp = true;
    }

    public static boolean isSetUp() {
        return sSetUp;
    }

    public static ITaco getInstance() {
        return IMPL;
    }

    /**
     * 内存紧张时通知长连接
     *
     * @param level
     */
    public static void onTrimMemory(int level) {
        TacoSocket.getInstance().onTrimMemory(level);
    }

    static class ReInstallChecker {

        /**
         * Returns true once per fresh app data. The first call reads the default -1, writes 1 and
         * reports true; later calls read 1 and return false. apply persists the flag
         * asynchronously.
         */
        static boolean check(Context context) {
            SharedPreferences preferences = context.getSharedPreferences("_reinstall_checker", Context.MODE_PRIVATE);
            int flag = preferences.getInt("_app_flag", -1);
            if (flag != 1) {
                preferences.edit().putInt("_app_flag", 1).apply();
            }
            return flag != 1;
        }
    }
}
