/*
 * Sets up the React Native application process. It supplies the native packages exposed to
 * JavaScript and picks which JS bundle to load. On startup it initialises native libraries, the
 * push client, the X5 web engine and the upgrade module. The running instance is stored statically
 * in onCreate so that other code, including the push handler and the bundle lookup, can reach the
 * application. Incoming push payloads are decoded to text, passed to PushMessageHandler and then
 * saved through SpUtils.
 */
package me.ele.android.tms.driver;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.BV.LinearGradient.LinearGradientPackage;
import com.airbnb.android.react.lottie.LottiePackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.reactnativenavigation.NavigationApplication;
import com.tencent.smtt.sdk.QbSdk;

import io.sentry.RNSentryPackage;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import me.ele.android.tms.driver.manager.PushMessageHandler;
import me.ele.android.tms.driver.modules.Gandalf.GandalfPackage;
import me.ele.android.tms.driver.modules.amap3d.AMap3DPackage;
import me.ele.android.tms.driver.modules.application.ApplicationPackage;
import me.ele.android.tms.driver.modules.device.DeviceInfoPackage;
import me.ele.android.tms.driver.modules.needle.NeedleViewPackage;
import me.ele.android.tms.driver.modules.push.PushPackage;
import me.ele.android.tms.driver.util.SpUtils;
import me.ele.mt.taco.Interceptor;
import me.ele.mt.taco.MessageHandler;
import me.ele.mt.taco.Taco;
import me.ele.mt.taco.internal.TacoEnv;
import me.ele.upgrademanager.Mount;

public class MainApplication extends NavigationApplication implements ReactApplication {

    /**
     * This host's package list holds only MainReactPackage, and it loads the "index" entry module
     * with developer support off. The app's own modules are returned separately from
     * createAdditionalReactPackages.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {

            return Arrays.<ReactPackage>asList(new MainReactPackage());
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }

        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }
    };

    /**
     * These native packages are registered in addition to the core one. RNSentryPackage receives
     * this application as its context.
     */
    protected List<ReactPackage> getPackages() {
        return Arrays.<ReactPackage>asList(
                new LottiePackage(),
                new DeviceInfoPackage(),
                new ApplicationPackage(),
                new AMap3DPackage(),
                new PushPackage(),
                new NeedleViewPackage(),
                new RNSentryPackage(this),
                new LinearGradientPackage(),
                new GandalfPackage()
        );
    }

    @Override
    public String getJSBundleFile() {
        // Without a files dir, fall back to the default bundle
        File filesDir = getInstance().getFilesDir();
        if (filesDir == null) {
            return super.getJSBundleFile();
        }
        // A bundle at <internal files dir>/patches/bundle/index.android.bundle, where other apps
        // cannot write, overrides the packaged one whenever the file exists.
        String path = filesDir.getPath() + File.separator + "patches/bundle/index.android.bundle";
        File file = new File(path);
        if (file != null && file.exists()) {
            return path;
        } else {
            return super.getJSBundleFile();
        }
    }

    /**
     * Hands the navigation library the full custom package list from getPackages.
     */
    @Override
    public List<ReactPackage> createAdditionalReactPackages() {
        return getPackages();
    }

    private static MainApplication instance;

    @Override
    public boolean isDebug() {
        return false;
    }

    /**
     * Returns the instance stored by onCreate, so it is null until onCreate has run in this
     * process.
     */
    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is published before the init calls below, because the push message handler
        // obtains its context through getInstance.
        instance = this;
        // Initialises native library loading before anything that may need .so files; false turns
        // off native exopackage mode.
        SoLoader.init(this, false);
        initPush();
        initNeedle();
        initUpgrade();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can be loaded by the rest of startup.
        MultiDex.install(this);
    }

    private void initUpgrade() {
        Mount.init(this);
    }

    private void initNeedle() {
        QbSdk.initX5Environment(this, null);
    }

    private void initPush() {
        TacoEnv env;
        String appId;
        String appSecret;
        // Build types 0, 1 and 2 select the release, alpha and beta push environments, each with
        // its own credentials; any other value leaves Taco.setUp uncalled.
        if (SpUtils.getBuildType() == 0) {
            env = TacoEnv.RELEASE;
            appId = "YOUR_TACO_RELEASE_APP_ID";
            appSecret = "YOUR_TACO_RELEASE_APP_SECRET";
            Taco.setUp(this, env, appId, appSecret);
        } else if (SpUtils.getBuildType() == 1) {
            env = TacoEnv.ALPHA;
            appId = "YOUR_TACO_ALPHA_APP_ID";
            appSecret = "YOUR_TACO_ALPHA_APP_SECRET";
            Taco.setUp(this, env, appId, appSecret);
        } else if (SpUtils.getBuildType() == 2) {
            env = TacoEnv.BETA;
            appId = "YOUR_TACO_BETA_APP_ID";
            appSecret = "YOUR_TACO_BETA_APP_SECRET";
            Taco.setUp(this, env, appId, appSecret);
        }

        // Registers a pass-through interceptor and a single global handler for every topic. The
        // handler decodes the payload bytes with the platform default charset, passes the text to
        // PushMessageHandler, then stores the same text through SpUtils.setNotification.
        Taco.getInstance().addInterceptor(new LogInterceptor()).setGlobalMessageHandler(new MessageHandler() {
            @Override
            public void handleMessage(String topic, byte[] message, String clientId) {
                PushMessageHandler.handle(MainApplication.getInstance(), new String(message));
                SpUtils.setNotification(new String(message));
            }
        });
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes each memory-trim level on to Taco as well.
        Taco.onTrimMemory(level);
    }

    /**
     * This interceptor only calls chain.next(), so every message is passed on to the next step.
     */
    private static class LogInterceptor implements Interceptor {

        @Override
        public void intercept(Chain chain) {
            chain.next();
        }
    }
}
