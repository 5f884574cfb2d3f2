/*
 * Checks what the application does when it starts and where it looks for a JavaScript bundle,
 * under Robolectric so a real application object exists for each test. The first test re-runs
 * onCreate once per stored build type, after clearing the flags the push, X5 and upgrade libraries
 * keep in static fields, so each pass starts setup from nothing. The bundle tests write a file and
 * compare the path the app reports. The private helper at the end does the static resets by
 * reflection.
 */
package me.ele.android.tms.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tencent.smtt.sdk.QbSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import me.ele.android.tms.driver.util.SpUtils;
import me.ele.mt.taco.Taco;
import me.ele.mt.taco.internal.TacoEnv;
import me.ele.upgrademanager.Mount;

/** The app's start: push for the stored build type, X5, the upgrade SDK; the JS bundle the host loads. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void startSetsUpPushForTheStoredBuildTypeThenX5AndTheUpgradeSdk() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MainApplication.getInstance());
        TacoEnv[] envs = {TacoEnv.RELEASE, TacoEnv.ALPHA, TacoEnv.BETA};
        // The stored build type indexes envs, so 1 must give ALPHA, 2 BETA and 0 RELEASE. Type 0
        // comes last, so a release start is checked after alpha and beta starts have already run
        // in the same process.
        for (int type : new int[]{1, 2, 0}) {
            // a new start of the process: the SDKs' process-wide state begins empty
            SpUtils.setBuildType(type);
            setStatic(Taco.class, "sSetUp", false);
            setStatic(Mount.class, "instance", null);
            setStatic(QbSdk.class, "tbsCoreInited", false);
            app.onCreate();
            assertTrue(Taco.isSetUp());
            assertEquals(envs[type], TacoEnv.current());
            assertTrue(QbSdk.isTbsCoreInited());
            Field mount = Mount.class.getDeclaredField("instance");
            mount.setAccessible(true);
            assertNotNull(mount.get(null));
        }
    }

    @Test
    public void hostLoadsTheDownloadedBundleWhenOneExists() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        File bundle = new File(app.getFilesDir(), "patches/bundle/index.android.bundle");
        // With no downloaded file the app returns null. The directory creation below must succeed,
        // which shows the path did not exist yet.
        assertNull(app.getJSBundleFile());
        assertTrue(bundle.getParentFile().mkdirs());
        Files.write(bundle.toPath(), "// patched".getBytes());
        assertEquals(bundle.getPath(), app.getReactNativeHost().getReactInstanceManager().getJSBundle());
    }

    @Test
    public void bundleThatOtherAppsCanWriteIsNotLoaded() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // This is the same relative path as the downloaded bundle, but under the external files
        // directory rather than internal storage.
        File bundle = new File(app.getExternalFilesDir(null), "patches/bundle/index.android.bundle");
        assertTrue(bundle.getParentFile().mkdirs());
        Files.write(bundle.toPath(), "// other".getBytes());
        assertNull(app.getJSBundleFile());
    }

    /**
     * This writes a private static field. The null receiver works only because each field named
     * here is static, and setAccessible lets the test reach private members.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
