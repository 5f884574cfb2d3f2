/*
 * Android helpers for the upgrade flow: resolving an application Context, wrapping a listener
 * interface so its calls run on the main thread, and launching the system installer for a
 * downloaded APK. install picks its route by API level and install permission. When installs are
 * allowed, it delegates to install19, which reports the install and starts the viewer intent.
 */
package me.ele.upgrademanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import me.ele.foundation.Application;
import me.ele.upgrademanager.report.Reporter;
import me.ele.upgrademanager.report.Status;

public class Util {


    /**
     * A null context falls back to the global application context. Otherwise the given context's
     * application context is used, so no Activity is retained.
     */
    public static Context findAppContext(Context context) {
        if (context == null) {
            return Application.getApplicationContext();
        } else {
            return context.getApplicationContext();
        }
    }

    /**
     * Off the main thread, a call is posted and the proxy returns null at once, so wrapped
     * interfaces should have void methods; a primitive return would fail when unboxing null. A
     * RuntimeException from the target is rethrown on the main thread, while checked and
     * reflection errors are dropped.
     */
    public static <T> T wrapToMain(Class<T> clazz, final T target) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, new InvocationHandler() {

            Handler handler = new Handler(Looper.getMainLooper());


            @Override
            public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {

                // On the main thread the target runs synchronously and its return value is passed
                // back.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    return method.invoke(target, args);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                method.invoke(target, args);
                            } catch (InvocationTargetException e) {
                                if (e.getTargetException() instanceof RuntimeException) {
                                    throw (RuntimeException) e.getTargetException();
                                }
                            } catch (Exception e) {
                            }
                        }
                    });

                    return null;
                }
            }
        });
    }

    public static void install(Context context, DownloadedApk apk) {
        Context appContext = findAppContext(context);

        // When no context can be found at all, nothing happens.
        if (appContext != null) {
            // From Android O onward, the app needs the install-unknown-apps permission. Without
            // it, InstallPackageActivity handles the request instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (appContext.getPackageManager().canRequestPackageInstalls()) {
                    install19(appContext, apk);
                } else {
                    InstallPackageActivity.install(context, apk);
                }
            } else {
                install19(appContext, apk);
            }
        }
    }

    public static void install19(Context context, DownloadedApk apk) {
        // The install is reported before the intent is sent, so it is counted even if
        // startActivity then throws.
        Reporter.report(Status.INSTALL, apk.getVersion(), apk.getAppBuildNo());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = apk.findPlatformUri(context, intent);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // This flag is required because the activity is started from a non-Activity context such
        // as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
