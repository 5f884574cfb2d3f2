/*
 * Lazily built singleton behind the SDK's static entry points, holding the APK downloader and a
 * Grand submodule. Downloads go to UpgradeDownloader; upgrade checks go to an Upgrader that exists
 * only once Grand initializes the submodule. autoUpgrade stores an adapter on the submodule, whose
 * onRequest builds a check from the adapter's path, env and conditions and forwards any new
 * version to it. init needs a usable context before other static calls, as the constructor rejects
 * null.
 */
package me.ele.upgrademanager;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.common.BaseValueProvider;
import me.ele.mt.grand.Grand;
import me.ele.mt.grand.InitializerCoordinator;
import me.ele.upgrademanager.callback.DownloadListener;
import me.ele.upgrademanager.callback.SimpleUpgradeListener;
import me.ele.upgrademanager.download.Cancellable;
import me.ele.upgrademanager.grand.UpgradeSubmodule;

/**
 * 维护 SDK 的配置
 */
@SuppressWarnings("unused")
public final class Mount {

    /**
     * volatile lets the double-checked init publish a fully constructed instance to other threads.
     */
    private volatile static Mount instance;

    private AndroidOInstall androidOInstall = new AndroidOInstall();


    /**
     * 获取 AndroidOInstall
     *
     * @return AndroidOInstall
     */
    static AndroidOInstall getAndroidOInstall() {
        return instance().androidOInstall;
    }


    /**
     * 下载 APK
     *
     * @param appVersionInfo 需要下载的 App 的信息，传递进来的参数不能为空，空的时候会抛出异常
     * @param downloadListener  下载回调，不能为空，空的时候会抛出异常
     */
    public static Cancellable download(AppVersionInfo appVersionInfo, DownloadListener downloadListener) {
        return download(true, appVersionInfo, downloadListener);
    }

    /**
     * @param useInternal 使用内部存储
     */
    public static Cancellable download(boolean useInternal, AppVersionInfo appVersionInfo, DownloadListener downloadListener) {
        return instance().internalDownload(useInternal, appVersionInfo, downloadListener);
    }

    /**
     * 获得 {@link UpgradeRequest.Builder} 对象
     *
     * @return {@link UpgradeRequest.Builder} 对象
     */
    public static UpgradeRequest.Builder buildUpgrade() {
        return instance().internalBuildUpgrade();
    }


    /**
     * 自动升级: Grand 的版本检查带上本 SDK, 有新版本时回调 adapter
     */
    public static void autoUpgrade(AutoUpgradeAdapter adapter) {
        instance().submodule.setAdapter(adapter);
    }

    /**
     * 初始化 SDK
     */
    public static void init(Context context) {
        // The second test inside the lock stops two threads that both saw null from building two
        // instances and registering the submodule twice.
        if (instance == null) {
            synchronized (Mount.class) {
                if (instance == null) {
                    instance = new Mount(Util.findAppContext(context));
                }
            }
        }
    }

    static Mount instance() {
        // Reuses init with a null context: an existing instance is returned as is; otherwise a
        // null from findAppContext makes the constructor throw.
        init(null);
        return instance;
    }


    /*
     * ______UpgradeDownloader______UpgradeDownloader______UpgradeDownloader______UpgradeDownloader______
     */
    private UpgradeDownloader downloader;

    /*
     * ______Upgrader______Upgrader______Upgrader______Upgrader______Upgrader______
     */
    private Upgrader upgrader;
    private UpgradeRequest.Builder builder;
    private AtomicInteger counter;

    private SpCache spCache;

    @SuppressWarnings("unchecked")
    private Mount(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        counter = new AtomicInteger(0);
        this.spCache = new SpCache(context);
        this.downloader = new UpgradeDownloader(context, spCache);
        this.builder = new UpgradeRequest.Builder(this);
        submodule = new UpgradeSubmodule(context, BaseValueProvider.singleGson()) {
            @Override
            public void init(InitializerCoordinator initializer) {
                // upgrader is assigned only here, when Grand calls init, so dispatchUpgrade
                // depends on this having run. New-version results and finish events go to the
                // submodule's own onResult and onFinish.
                upgrader = new Upgrader(Mount.this, initializer.grandContext().newBuilder(true, false).build(), BaseValueProvider.singleGson()) {
                    @Override
                    protected boolean onInterceptNewVersion(AppVersionInfo appVersionInfo, UpgradeRequest request) {
                        return onResult(appVersionInfo, request);
                    }

                    @Override
                    protected void onPreFinish(UpgradeRequest request) {
                        onFinish(request);
                    }
                };
            }

            @Override
            public void onRequest() {
                final AutoUpgradeAdapter adapter = this.getAdapter();
                // Tagging the request with the submodule lets dispatchUpgrade recognise requests
                // that come from Grand.
                new UpgradeRequest.Builder(Mount.this)
                        .tag(this)
                        .path(adapter.path())
                        .env(adapter.env())
                        .setConditions(adapter.conditions())
                        .upgrade(new SimpleUpgradeListener() {
                            @Override
                            public void onNewVersion(AppVersionInfo appVersionInfo) {
                                adapter.onResult(appVersionInfo);
                            }
                        });
            }
        };
        Grand.instance().register(submodule);
    }

    /*
     * grand 升级模块
     */
    private UpgradeSubmodule submodule;

    /*
     * ______UpgradeDownloader______UpgradeDownloader______UpgradeDownloader______UpgradeDownloader______
     */

    Cancellable internalDownload(boolean useInternal, AppVersionInfo appVersionInfo, DownloadListener downloadListener) {
        if (appVersionInfo == null || downloadListener == null) {
            throw new IllegalArgumentException("AppVersionInfo == null || DownloadListener == null");
        }

        return dispatchDownload(useInternal, appVersionInfo, downloadListener);
    }

    Cancellable dispatchDownload(boolean useInternal, AppVersionInfo appVersionInfo, DownloadListener downloadListener) {
        return downloader.handleDownload(useInternal, appVersionInfo, downloadListener);
    }


    /*
     * ______Upgrader______Upgrader______Upgrader______Upgrader______Upgrader______
     */

    UpgradeRequest.Builder internalBuildUpgrade() {
        return new UpgradeRequest.Builder(this);
    }

    Cancellable dispatchUpgrade(UpgradeRequest request) {
        // counter counts every upgrade request, so only the very first one can be skipped.
        // Example: the submodule sends first, counter becomes 1 and NONE is returned; its next
        // request makes 2 and runs. If the app's own request comes first, counter is 1 but the tag
        // differs, so it runs and no later request is skipped.
        if(counter.incrementAndGet() == 1 && request.tag() instanceof UpgradeSubmodule) {
            // 首次请求来自 grand 升级模块时跳过
            return Cancellable.NONE;
        }
        return upgrader.call(request);
    }

    /**
     * Drops the downloader's cached APK unless it carries this same verify code.
     */
    void clearIfDifferent(String verifyCode) {
        downloader.clearIfDifferent(verifyCode);
    }
}
