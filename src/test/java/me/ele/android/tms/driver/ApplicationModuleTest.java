/*
 * Each test starts its own stub server on a free port, points the testing environment and the HTTP
 * proxy at it, and drives only the Application package through JsCalls. Everything JsCalls prints,
 * such as dialogs, toasts and started screens, is collected in a byte buffer that the assertions
 * search. Update files, meaning an upgrade APK with its notes or a patch zip, are written into a
 * temporary folder that the stub server reads through "stubserver.updates". tearDown clears the
 * same properties that setUp set and stops the server, so nothing carries into the next test.
 */
package me.ele.android.tms.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import me.ele.android.tms.driver.modules.application.ApplicationPackage;
import stubserver.StubServer;

/** The "Application" module: environment, upgrade, JS patch, settings prompts, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationModuleTest {
    /**
     * A fresh root for each test; tests create "upgrade" or "patch" under it before the app asks
     * for updates.
     */
    @Rule
    public TemporaryFolder updates = new TemporaryFolder();

    private StubServer stub;
    private JsCalls js;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick any free port, which stub.port() then reports for the proxy
        // setting.
        stub = new StubServer(0).start();
        System.setProperty("stubserver.updates", updates.getRoot().getPath());
        System.setProperty("me.ele.env", "testing");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.port()));
        // The host has this package only and a plain activity as its current one; its output goes
        // into printed.
        js = JsCalls.withPackages(printed, new ApplicationPackage());
        // Storing environment 1 first means every test begins from the same stored setting.
        js.dispatch("Application.setEnv 1");
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide, so each key set in setUp is removed again here.
        for (String key : new String[]{"stubserver.updates", "me.ele.env", "http.proxyHost", "http.proxyPort"}) {
            System.clearProperty(key);
        }
        stub.stop();
    }

    @Test
    public void envIsStoredAndReadWithItsConstants() throws Exception {
        js.dispatch("Application.setEnv 2");
        js.dispatch("Application.getEnv");
        List<String> messages = js.host().getJSMessages();
        // The newest message sent to JavaScript must be the resolved getEnv, carrying the 2 that
        // was just stored.
        assertEquals("Application.getEnv resolved 2", messages.get(messages.size() - 1));
        Map<String, Integer> env = new HashMap<>();
        env.put("Production", 0);
        env.put("Alpha", 1);
        env.put("Beta", 2);
        // The exported names map to 0, 1 and 2, the same numbers that setEnv takes.
        assertEquals(env, ((ReactContextBaseJavaModule) js.host().getNativeModules().get("Application"))
                .getConstants().get("Env"));
    }

    @Test
    public void newVersionIsOfferedAndDownloaded() throws Exception {
        updates.newFolder("upgrade");
        Files.write(updates.newFile("upgrade/1.2.0-9.apk").toPath(), "apk".getBytes());
        // The text file has the same base name as the APK, and its content appears as the dialog's
        // message below.
        Files.write(updates.newFile("upgrade/1.2.0-9.txt").toPath(), "a\nb\n".getBytes());
        js.dispatch("Application.checkVersion");
        js.settle();
        assertTrue(printed.toString(), printed.toString().contains("dialog: 版本更新 / a\nb\n [立即下载] [取消]"));
        // The positive button starts the download; settle keeps waiting while a progress dialog
        // shows, and then the install dialog is expected.
        js.dispatch("dialog positive");
        js.settle();
        assertTrue(printed.toString(), printed.toString().contains("dialog: 安装提示 /  [安装] [消息]"));
    }

    @Test
    public void failedDownloadClosesTheProgressAndSaysSo() throws Exception {
        updates.newFolder("upgrade");
        File apk = updates.newFile("upgrade/1.2.0-9.apk");
        Files.write(apk.toPath(), "lost".getBytes());
        js.dispatch("Application.checkVersion");
        js.settle();
        // Removing the APK after the offer but before the download makes the download fail on the
        // stub server.
        assertTrue(apk.delete());
        js.dispatch("dialog positive");
        js.settle();
        // The latest dialog is the progress dialog, which must be closed after the failure.
        assertFalse(printed.toString(), ShadowDialog.getLatestDialog().isShowing());
        assertTrue(printed.toString(), printed.toString().contains("toast: 下载失败"));
    }

    @Test
    public void patchIsSyncedIntoTheBundleTheNextStartLoadsThenCleared() throws Exception {
        updates.newFolder("patch");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(updates.newFile("patch/1.0.1.zip")))) {
            // This zip has an explicit folder entry; the next test leaves it out, so unpacking
            // must create the folder either way.
            zip.putNextEntry(new ZipEntry("bundle/"));
            zip.putNextEntry(new ZipEntry("bundle/index.android.bundle"));
            zip.write("// 1.0.1".getBytes());
        }
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertEquals("// 1.0.1", syncedBundle(app));

        js.dispatch("Application.clearLocalPatch");
        // After clearing, the next start has no bundle file and the patches folder is left empty.
        assertNull(app.getJSBundleFile());
        assertEquals(0, new File(app.getFilesDir(), "patches").list().length);
    }

    @Test
    public void patchWithoutFolderEntriesIsUnpacked() throws Exception {
        updates.newFolder("patch");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(updates.newFile("patch/1.0.2.zip")))) {
            zip.putNextEntry(new ZipEntry("bundle/index.android.bundle"));
            zip.write("// 1.0.2".getBytes());
        }
        assertEquals("// 1.0.2", syncedBundle((MainApplication) RuntimeEnvironment.getApplication()));
    }

    @Test
    public void reloadLoadsTheBundleThatIsThereNow() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        ReactInstanceManager host = app.getReactNativeHost().getReactInstanceManager();
        // Before any patch exists, the host loads the bundle packed in the assets.
        assertEquals("assets://index.android.bundle", host.getJSBundle());
        File bundle = new File(app.getFilesDir(), "patches/bundle/index.android.bundle");
        // Both calls must succeed, so neither the folder nor the file may exist beforehand.
        assertTrue(bundle.getParentFile().mkdirs() && bundle.createNewFile());
        js.dispatch("Application.reload");
        // Reload does its work on the main looper, and idling runs it before the bundle is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(bundle.getPath(), host.getJSBundle());
    }

    @Test
    public void promptsOpenTheSettingsOfWhatIsOff() throws Exception {
        // Each case holds a label, the check method, the prompt text, and the settings action its
        // positive button should open.
        String[][] cases = {
                {"location", "checkLocationEnabled", "定位服务未开启", "android.settings.LOCATION_SOURCE_SETTINGS"},
                {"notifications", "checkNotificationEnabled", "通知未开启", "android.settings.APP_NOTIFICATION_SETTINGS"},
                {"network", "checkWifiEnabled", "网络未连接", "android.settings.WIFI_SETTINGS"}};
        for (String[] each : cases) {
            js.dispatch("Application." + each[1]);
            js.settle();
            // With everything on, this case's prompt text must not have been printed yet; printed
            // keeps growing across the cases.
            assertTrue(each[0], !printed.toString().contains(each[2]));
            js.dispatch("turn off " + each[0]);
            js.dispatch("Application." + each[1]);
            js.settle();
            assertTrue(printed.toString(), printed.toString().contains(each[2]));
            js.dispatch("dialog positive");
            js.settle();
            // JsCalls prints a started screen as its intent URI, which includes "action=" followed
            // by the action.
            assertTrue(printed.toString(), printed.toString().contains("action=" + each[3]));
        }
    }

    /** Syncs from patch version 1.0.0, waits (at most 10 s) for a bundle the next start loads, and reads it. */
    private String syncedBundle(MainApplication app) throws Exception {
        js.dispatch("Application.sync \"1.0.0\"");
        // The loop settles repeatedly until the app reports a bundle file or 10 s pass; if none
        // comes, new File(null) then throws and the test fails.
        for (long end = System.currentTimeMillis() + 10000; app.getJSBundleFile() == null
                && System.currentTimeMillis() < end; ) {
            js.settle();
        }
        return new String(Files.readAllBytes(new File(app.getJSBundleFile()).toPath()));
    }
}
