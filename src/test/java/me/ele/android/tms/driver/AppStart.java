package me.ele.android.tms.driver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.facebook.react.ReactApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.StubServer;

/**
 * The app's start command (README): Robolectric creates the manifest's MainApplication (with the stored environment
 * setting) and starts the launcher; then each line of the calls file (system property "calls") is dispatched as
 * JavaScript would (JsCalls), and every result, callback and event is printed. The stub server runs in the same JVM;
 * the app's testing hosts and its push connection reach it through the proxy settings. The push client's wall clock
 * (me.ele.sdk.taco, which spaces its heartbeats by it) is the device's clock here, as every clock is on a device, so
 * that "wait" moves it too. Run by surefire with -Dtest=AppStart (its name keeps it out of `mvn verify`).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StoredEnv.class, instrumentedPackages = "me.ele.sdk.taco")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static StubServer stub;

    /** MainApplication whose stored environment setting (SpUtils' build type) is -Denv, 1 (ALPHA) by default. */
    public static class StoredEnv extends MainApplication {
        @Override
        public void onCreate() {
            getSharedPreferences("tms_sp", MODE_PRIVATE).edit()
                    .putInt("prefs_build_type", Integer.getInteger("env", 1)).commit();
            super.onCreate();
        }
    }

    @BeforeClass
    public static void startStubServer() throws Exception {
        stub = new StubServer(0).start();
        System.setProperty("me.ele.env", "testing");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.port()));
        System.setProperty("socksProxyHost", "127.0.0.1");
        System.setProperty("socksProxyPort", String.valueOf(stub.push.socketPort()));
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        JsCalls run = new JsCalls(((ReactApplication) app).getReactNativeHost().getReactInstanceManager(), launcher,
                System.out);
        run.stub = stub;
        run.printStart();
        run.settle();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                System.out.println("> " + line);
                run.dispatch(line.trim());
                run.settle();
            }
        }
        System.out.println("JS bundle at the next start: " + ((MainApplication) app).getJSBundleFile());
    }
}
