/*
 * Exercises the upgrade SDK against the stub server that UpdateStub sets up for each test. The
 * server reads versions from the names of the files in its updates folder. check starts a version
 * check through Mount and waits until one of the three check callbacks lands in an Events.
 * download does the same for a download and stops at an APK or a failure. Tests then read the
 * returned AppVersionInfo, the server's upgrade reports, the Range headers seen by a custom
 * handler, and the intents and dialogs that Robolectric records during install.
 */
package me.ele.upgrademanager;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.ele.mt.grand.Grand;
import me.ele.upgrademanager.callback.DownloadListener;
import me.ele.upgrademanager.callback.UpgradeListener;
import me.ele.upgrademanager.download.FullCard;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.ByteString;
import stubserver.GatewayCheck;
import stubserver.UpdateFiles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    /**
     * As a rule, it gives each test the proxy settings and a new temporary updates folder before
     * the test runs.
     */
    @Rule
    public UpdateStub stub = new UpdateStub();

    /** What the SDK calls back. */
    static class Events implements UpgradeListener, DownloadListener {
        /**
         * Each field is set only by its callbacks and read by the await loops in check and
         * download. The upgrade and download listeners share apk and failure.
         */
        AppVersionInfo newVersion;
        boolean noNewVersion;
        UpgradeError failure;
        DownloadedApk apk;
        List<Integer> progress = new ArrayList<>();

        public void onNoNewVersion() { noNewVersion = true; }
        public void onNewVersion(AppVersionInfo info) { newVersion = info; }
        public void onApkDownloaded(DownloadedApk apk) { this.apk = apk; }
        public void onFailure(UpgradeError e) { failure = e; }
        public void onProgressChanged(int progress) { this.progress.add(progress); }
        public void onDownloadSuccess(DownloadedApk apk) { this.apk = apk; }
        public void onDownloadFailure(UpgradeError e) { failure = e; }
        /**
         * Cancellation sets nothing, so a cancelled download would leave download's wait to time
         * out.
         */
        public void onDownloadCancelled() { }
    }

    private static Events check() {
        return check(UpgradeEnv.Path.LATEST);
    }

    private static Events check(UpgradeEnv.Path path) {
        final Events events = new Events();
        Mount.buildUpgrade().env(UpgradeEnv.TESTING).path(path).upgrade(events);
        // Whichever of a new version, no new version or a failure is set first ends the wait.
        UpdateStub.await(() -> events.newVersion != null || events.noNewVersion || events.failure != null);
        return events;
    }

    private static Events download(AppVersionInfo info) {
        final Events events = new Events();
        Mount.download(info, events);
        // Progress is not a stop condition; only an APK or a failure ends the wait.
        UpdateStub.await(() -> events.apk != null || events.failure != null);
        return events;
    }

    private static String md5(File file) throws Exception {
        // MD5 of the whole file as lower-case hex through okio, the form compared with getMd5.
        return ByteString.of(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))).hex();
    }

    @Test
    public void newVersionIsFoundDownloadedAndVerified() throws Exception {
        // The name 1.2.0-9 yields version 1.2.0 and build 9, as the asserts below expect.
        File apk = stub.put("upgrade", "1.2.0-9.apk", 300_000);
        // A text file with the same base name, beside the APK, supplies the release notes, one per
        // line.
        Files.write(new File(apk.getParentFile(), "1.2.0-9.txt").toPath(), "Faster start\nFewer crashes\n".getBytes());

        AppVersionInfo info = check().newVersion;
        assertEquals("1.2.0", info.getVersion());
        assertEquals("9", info.getAppBuildNo());
        assertEquals(Arrays.asList("Faster start", "Fewer crashes"), info.getReleaseNotes());
        assertEquals(md5(apk), info.getMd5());
        assertFalse(info.isForceUpgrade());

        Events download = download(info);
        assertNull(download.failure);
        assertNotNull(download.apk);
        assertEquals(100, (int) download.progress.get(download.progress.size() - 1));
        assertEquals("1.2.0", download.apk.getVersion());
        // Reports arrive independently, so the test waits for all three before comparing the
        // sorted stats 1, 2 and 3.
        UpdateStub.await(() -> stub.reports("upgrade").size() == 3);
        assertEquals(Arrays.asList(1, 2, 3), stub.reports("upgrade"));
    }

    @Test
    public void interruptedDownloadIsResumed() throws Exception {
        final File apk = stub.put("upgrade", "2.0.0-20.apk", 400_000);
        final List<String> ranges = new ArrayList<>();
        // The first transfer breaks off halfway; the next one is served by the updates server's own file handler.
        UpdateStub.server.handle("/flaky/", (HttpExchange exchange) -> {
            ranges.add(exchange.getRequestHeaders().getFirst("Range"));
            if (ranges.size() > 1) {
                UpdateFiles.send(exchange, apk);
                return;
            }
            // Promises the full length but writes only half of it.
            exchange.sendResponseHeaders(200, apk.length());
            OutputStream out = exchange.getResponseBody();
            out.write(Files.readAllBytes(apk.toPath()), 0, (int) apk.length() / 2);
            out.close(); // throws: the server drops the connection with the body half sent
        });
        AppVersionInfo info = check().newVersion;
        Gson gson = new Gson();
        JsonObject json = gson.toJsonTree(info).getAsJsonObject();
        // The download URL is replaced through a Gson round trip, under the JSON field "url",
        // while every other field is kept.
        json.addProperty("url", info.getDownloadUrl().replace("/update-files/upgrade/", "/flaky/"));
        AppVersionInfo flaky = gson.fromJson(json, AppVersionInfo.class);

        Events broken = download(flaky);
        assertTrue(broken.failure.toString().endsWith("type=DOWNLOAD_ERROR"));

        Events resumed = download(flaky);
        assertNull(resumed.failure);
        assertNotNull(resumed.apk);
        assertEquals(2, ranges.size());
        assertNull(ranges.get(0));
        // The second request asks for the rest from a non-zero offset in the open-ended form
        // bytes=N-, so part of the first transfer was kept.
        assertTrue(ranges.get(1), ranges.get(1).matches("bytes=[1-9]\\d*-"));

        assertNotNull("a complete, verified file comes from the cache", download(flaky).apk);
        // The third download makes no request, since ranges still has two entries.
        assertEquals(2, ranges.size());
    }

    @Test
    public void downloadMovedToInternalStorageMidwayKeepsItsBytes() throws Exception {
        File apk = stub.put("upgrade", "6.0.0-60.apk", 1_000_000);
        AppVersionInfo info = check().newVersion;
        // FullCard starts on the card and must end in the app's cache directory with every byte of
        // the source.
        File file = FullCard.download(RuntimeEnvironment.getApplication(), info.getDownloadUrl(), info.getMd5());
        assertEquals(RuntimeEnvironment.getApplication().getCacheDir(), file.getParentFile());
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void autoUpgradeAdapterPutsTheSdkIntoTheGatewayCheck() throws Exception {
        Mount.autoUpgrade(new AutoUpgradeAdapter() {
            @Override
            public void onResult(AppVersionInfo appVersionInfo) {
            }
        });
        // A POST to the checkversion URL reaches the stub's gateway check through the proxy, and
        // the stub records it.
        Grand.instance().create().newBuilder(false, false).build().newCall(new Request.Builder()
                .url("http://beta.api.example/checkversion").post(RequestBody.create(null, new byte[0])).build())
                .execute().close();
        String asked = GatewayCheck.requests().get(GatewayCheck.requests().size() - 1).toString();
        // The last recorded request must name the SDK's package.
        assertTrue(asked, asked.contains("me.ele.sdk.upgrademanager"));
    }

    @Test
    public void corruptedFileIsRefused() throws Exception {
        File apk = stub.put("upgrade", "3.0.0-30.apk", 100_000);
        AppVersionInfo info = check().newVersion;
        byte[] bytes = Files.readAllBytes(apk.toPath());
        // Flipping one bit after the check makes the file no longer match the MD5 the check
        // returned.
        bytes[bytes.length / 2] ^= 1;
        Files.write(apk.toPath(), bytes);

        Events download = download(info);
        assertNull(download.apk);
        // No APK is delivered, and the verification failure shows as a SecurityException cause.
        assertTrue(download.failure.getCause() instanceof SecurityException);
    }

    @Test
    public void checkBranches() throws Exception {
        stub.put("upgrade", "1.1.5-8.apk", 1000);
        // A build equal to the app's own is not reported as new.
        assertTrue("the app's own build is no new version", check().noNewVersion);

        stub.put("upgrade", "4.0.0-40-force.apk", 1000);
        // The -force suffix marks the higher version as a forced upgrade.
        assertTrue(check().newVersion.isForceUpgrade());
        assertEquals("4.0.0", check(UpgradeEnv.Path.LATEST_RELEASE_WITH_VERSION).newVersion.getVersion());

        // Stopping and clearing the server makes this check fail to connect. Because the field is
        // null, UpdateStub starts a new server for the next test.
        UpdateStub.server.stop();
        UpdateStub.server = null;
        Events failed = check();
        assertNull(failed.newVersion);
        assertTrue(failed.failure.toString().endsWith("type=CHECK_NEW_VERSION_ERROR"));
    }

    @Test
    public void installGoesThroughTheFileProviderAndAsksForThePermissionOnAndroidO() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file is already in the cache directory, so install needs no download.
        File apk = new File(app.getCacheDir(), "imf_upgrade_5.0.0-50.apk");
        Files.write(apk.toPath(), new byte[1000]);
        DownloadedApk downloaded = new DownloadedApk(apk, "", "5.0.0", "50");

        // With permission to request installs, install opens the APK directly.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        downloaded.install(app);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The URI comes from the FileProvider authority, with read permission granted.
        assertEquals(DownloadedApk.AUTHORITY, install.getData().getAuthority());
        assertEquals(apk.getName(), install.getData().getLastPathSegment());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Handing the APK over to install adds a report with stat 4.
        UpdateStub.await(() -> stub.reports("upgrade").contains(4));

        // Without that permission, install goes to InstallPackageActivity first.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        downloaded.install(app);
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(InstallPackageActivity.class.getName(), start.getComponent().getClassName());

        ActivityController<InstallPackageActivity> controller =
                Robolectric.buildActivity(InstallPackageActivity.class, start).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the dialog leads to the unknown-sources settings screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = controller.get();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Once the permission is granted, resuming the activity retries the install with the same
        // URI and finishes the activity.
        controller.pause().resume();
        assertEquals(install.getData(), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(activity.isFinishing());
    }
}
