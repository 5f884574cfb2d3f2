/*
 * Holds the process-wide singleton that wires submodules, the app-state dispatcher and the
 * notification center together. The first register call resolves the Application from the module's
 * context and hooks the activity lifecycle callbacks. It then registers the built-in query
 * submodule before the caller's module. Each registered module gets a coordinator exposing the
 * Application and one shared GrandContext, whose builders carry an interceptor backed by the
 * module manager. The constructor also subscribes the notification center to app-state changes.
 */
package me.ele.mt.grand;

import android.app.Application;
import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.mt.grand.extend.submodule.QuerySubmodule;
import me.ele.mt.grand.internal.AppStateDispatcher;
import me.ele.mt.grand.internal.GrandInterceptor;
import me.ele.mt.grand.internal.HandlerNotificationCenterImpl;
import me.ele.mt.grand.internal.ModuleManager;
import me.ele.okhttp.OkHttpFactory;

import okhttp3.OkHttpClient;

public final class Grand {
    private static final Grand grand = new Grand(new ModuleManager(), new QuerySubmodule(),
            new AppStateDispatcher(), new HandlerNotificationCenterImpl());
    private final ModuleManager moduleManager;
    private final QuerySubmodule querySubmodule;
    private final AppStateDispatcher stateDispatcher;
    private final NotificationCenter center;
    private Application app;
    private GrandContext context;

    private final AtomicBoolean init = new AtomicBoolean(false);

    public static Grand instance() {
        return grand;
    }

    private Grand(ModuleManager moduleManager, QuerySubmodule querySubmodule, AppStateDispatcher stateDispatcher,
                  NotificationCenter center) {
        this.moduleManager = moduleManager;
        this.querySubmodule = querySubmodule;
        this.stateDispatcher = stateDispatcher;
        this.center = center;
        // The cast requires the center to also implement AppStateListener; otherwise creating the
        // singleton fails with ClassCastException.
        stateDispatcher.addListener((GrandContext.AppStateListener) center);
    }

    public synchronized void register(final Submodule module) {
        if (module == null) {
            throw new NullPointerException();
        }
        // compareAndSet flips the flag before doInit runs, so the nested register of the query
        // submodule inside doInit skips this branch instead of recursing.
        if (init.compareAndSet(false, true)) {
            doInit(module.context());
        }
        module.init(new InitializerCoordinator() {
            @Override
            public Context appContext() {
                return app;
            }

            @Override
            public GrandContext grandContext() {
                return create();
            }

        });
        moduleManager.add(module);
    }


    private void doInit(Context context) {
        // Accepts either an Application or any context whose application context is an
        // Application.
        this.app = !(context instanceof Application) ? (Application) context.getApplicationContext() : (Application) context;
        this.app.registerActivityLifecycleCallbacks(stateDispatcher);

        register(querySubmodule);
    }


    public GrandContext create() {
        // Built on the first call and cached, so every module shares the same GrandContext.
        if (this.context == null) {
            this.context = new GrandContext() {
                @Override
                public OkHttpClient.Builder newBuilder(boolean withNetworkDiagnose, boolean enableFishEye) {
                    return intercept(OkHttpFactory.newClientBuilder(withNetworkDiagnose, enableFishEye));
                }

                OkHttpClient.Builder intercept(OkHttpClient.Builder builder) {
                    return GrandInterceptor.addIfNeeded(builder, moduleManager);
                }

                @Override
                public NotificationCenter center() {
                    return center;
                }
            };
        }
        return context;
    }

}
