/*
 * Process-wide hub that owns the patch components and routes the public API calls to them.
 * instance() lazily creates the single object with double-checked locking, using the application
 * context captured when the class loads. The constructor registers an AndurilPatchModule with
 * Grand. That module builds the PatchChecker in init and, on each onRequest, runs a check with the
 * adapter's environment and type. The downloader and version keeper are created on first use.
 */
package me.ele.patch;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.common.BaseValueProvider;
import me.ele.foundation.Application;
import me.ele.mt.grand.Grand;
import me.ele.mt.grand.InitializerCoordinator;
import me.ele.patch.download.Cancellable;
import me.ele.patch.exposed.DownloadListener;
import me.ele.patch.grand.AndurilPatchModule;
import me.ele.patch.manager.PatchListener;
import me.ele.patch.model.PatchInfo;
import me.ele.upgrademanager.Util;

class Shallow {

    /**
     * Volatile, so the double-checked locking in init publishes a fully constructed instance.
     */
    private static volatile Shallow instance;
    private static Context context;

    static {
        context = Application.getApplicationContext();
    }

    static void init(Context context) {
        if (instance == null) {
            synchronized (Shallow.class) {
                if (instance == null) {
                    instance = new Shallow(Util.findAppContext(context));
                }
            }
        }
    }

    static Shallow instance() {
        init(context);
        return instance;
    }

    private Context mContext;
    private PatchRequest.Builder builder;
    private AndurilPatchModule module;
    private PatchChecker checker;
    private PatchDownloader downloader;
    private PatchVersionKeeper keeper;

    private Shallow(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        this.builder = new PatchRequest.Builder(Shallow.this);

        this.module = new AndurilPatchModule(context, BaseValueProvider.singleGson()) {

            // Shared by every onRequest call of this module, so adapter.onPatch runs at most once
            // for the module's lifetime, even if later checks report other patches.
            AtomicBoolean once = new AtomicBoolean(false);

            @Override
            protected void onRequest() {
                final AutoPatchAdapter adapter = getAdapter();
                new PatchRequest.Builder(Shallow.this)
                        .patchEnv(adapter.env())
                        .patchType(adapter.type())
                        .execute(new PatchListener() {
                            @Override
                            public void onNewPatch(PatchInfo info) {
                                if (once.compareAndSet(false, true)) {
                                    adapter.onPatch(info);
                                }
                            }

                            @Override
                            public void onNoPatch() {

                            }
                        });
            }

            @Override
            protected String getLastVersion() {
                return Shallow.this.keeper().getLastChecked();
            }

            @Override
            public void init(InitializerCoordinator coordinator) {
                // This is the only place checker is assigned, so dispatchPatchRequest depends on
                // Grand having run this init first.
                Shallow.this.checker = new PatchChecker(Shallow.this, coordinator.grandContext().newBuilder(true, false).build());
            }
        };
        Grand.instance().register(this.module);
        mContext = context;
    }

    /**
     * Synchronized so that concurrent first calls create only one downloader; keeper() below
     * follows the same pattern.
     */
    private synchronized PatchDownloader downloader() {
        if (downloader == null) {
            downloader = new PatchDownloader(mContext);
        }
        return downloader;
    }

    private synchronized PatchVersionKeeper keeper() {
        if (keeper == null) {
            keeper = new PatchVersionKeeper(mContext);
        }
        return keeper;
    }

    PatchRequest.Builder buildPatch() {
        return new PatchRequest.Builder(Shallow.this);
    }

    Cancellable dispatchPatchRequest(PatchRequest request) {
        return checker.check(request);
    }

    /**
     * Used as the fallback patch version when a PatchRequest is built without one.
     */
    String findLastInstalledPatchVersion() {
        return keeper().getLastInstalled();
    }

    Cancellable dispatchDownload(boolean useInternal, final PatchInfo info, final DownloadListener listener) {

        return downloader().handleDownload(useInternal, info, listener);

    }

    void autoPatch(AutoPatchAdapter adapter) {
        module.setAdapter(adapter);
    }

    /**
     * Promotes the last checked version to installed.
     */
    void notifyInstalled() {
        keeper().onInstalled();
    }

    void updateCheckedPatch(String checkedPatch) {
        keeper().updateCheckedVersion(checkedPatch);
    }

}
