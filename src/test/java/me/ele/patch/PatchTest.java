/*
 * Robolectric tests for the patch SDK, run against the UpdateStub rule, which publishes patch
 * files and records the status reports the SDK sends. check runs a beta React Native patch check,
 * and download fetches a found patch. Both pass an Events listener and wait until one of its
 * outcome fields is set. The tests follow the full cycle: a patch is found, downloaded and
 * verified, the installed version is reported, digest checks refuse downloads, and the auto-patch
 * adapter hooks into a gateway version check.
 */
package me.ele.patch;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

import me.ele.mt.grand.Grand;
import me.ele.patch.exposed.PatchType;
import me.ele.patch.exposed.SimpleDownloadListener;
import me.ele.patch.manager.PatchEnv;
import me.ele.patch.manager.PatchListener;
import me.ele.patch.model.PatchInfo;
import me.ele.patch.report.Reporter;
import me.ele.patch.report.Status;
import me.ele.upgrademanager.UpdateStub;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.ByteString;
import stubserver.GatewayCheck;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PatchTest {
    /**
     * Per-test stub server. put publishes a file under a type, and reports returns the status
     * codes received for that type.
     */
    @Rule
    public UpdateStub stub = new UpdateStub();

    /** What the SDK calls back. */
    static class Events extends SimpleDownloadListener implements PatchListener {
        /**
         * Set from the SDK's callbacks and polled by check and download, which wait until one
         * outcome is present.
         */
        PatchInfo patch;
        boolean noPatch;
        File file;
        Throwable failure;

        public void onNewPatch(PatchInfo info) { patch = info; }
        public void onNoPatch() { noPatch = true; }
        public void onDownloadSuccess(File file) { this.file = file; }
        public void onDownloadFailure(Throwable throwable) { failure = throwable; }
    }

    /**
     * Fixes environment BETA and type react-native on any builder, then blocks until either
     * onNewPatch or onNoPatch has fired.
     */
    private static Events check(PatchRequest.Builder builder) {
        final Events events = new Events();
        builder.patchEnv(PatchEnv.BETA).patchType(PatchType.PATCH_REACT_NATIVE).execute(events);
        UpdateStub.await(() -> events.patch != null || events.noPatch);
        return events;
    }

    private static Events download(PatchInfo info) {
        final Events events = new Events();
        AndurilPatch.download(true, info, events);
        // Waits for whichever comes first, a downloaded file or a failure.
        UpdateStub.await(() -> events.file != null || events.failure != null);
        return events;
    }

    @Test
    public void patchIsFoundDownloadedAndVerified() throws Exception {
        File zip = stub.put("patch", "1.0.1.zip", 200_000);

        // Claiming installed version 1.0.0 makes the published 1.0.1 count as a new patch.
        PatchInfo info = check(AndurilPatch.buildPatch().patchVersion("1.0.0")).patch;
        assertEquals("1.0.1", info.getVersion());
        assertEquals("react-native", info.getType());
        // The verify code is the lowercase hex digest of the zip, using the algorithm named by the
        // verify type.
        assertEquals(ByteString.of(MessageDigest.getInstance(info.getVerifyType())
                .digest(Files.readAllBytes(zip.toPath()))).hex(), info.getVerifyCode());

        Events download = download(info);
        assertNull(download.failure);
        assertEquals("1.0.1.zip", download.file.getName());
        assertArrayEquals(Files.readAllBytes(zip.toPath()), Files.readAllBytes(download.file.toPath()));
        // Reports arrive asynchronously. After the download, status codes 1, 2 and 3 are expected,
        // in that order.
        UpdateStub.await(() -> stub.reports("patch").size() == 3);
        assertEquals(Arrays.asList(1, 2, 3), stub.reports("patch"));
    }

    @Test
    public void installedPatchVersionIsSentSoNoPatchFollows() throws Exception {
        stub.put("patch", "2.0.0.zip", 1000);
        assertEquals("2.0.0", check(AndurilPatch.buildPatch().patchVersion("1.0.0")).patch.getVersion());

        // Reporting INSTALLED records 2.0.0 as installed. The next check, with no explicit
        // patchVersion, gets no patch, and report 5 follows.
        Reporter.report(Status.INSTALLED, PatchType.PATCH_REACT_NATIVE);

        assertTrue(check(AndurilPatch.buildPatch()).noPatch);
        UpdateStub.await(() -> stub.reports("patch").contains(5));
    }

    @Test
    public void downloadRefusesAWrongDigestAndAMissingVerifyType() throws Exception {
        stub.put("patch", "3.0.0.zip", 50_000);
        PatchInfo info = check(AndurilPatch.buildPatch().patchVersion("1.0.0")).patch;
        Gson gson = new Gson();
        // The patch is edited as JSON, whose field names are "veriCode" and "veriType", and then
        // parsed back into PatchInfo.
        JsonObject json = gson.toJsonTree(info).getAsJsonObject();

        // Each occurrence of the first hex character is replaced by 'x', which is never a hex
        // digit, so the code always changes and the digest check throws SecurityException.
        json.addProperty("veriCode", info.getVerifyCode().replace(info.getVerifyCode().charAt(0), 'x'));
        assertTrue(download(gson.fromJson(json, PatchInfo.class)).failure instanceof SecurityException);

        // The digest stays wrong, but a blank verify type is refused first, with
        // IllegalArgumentException.
        json.addProperty("veriType", "");
        assertTrue(download(gson.fromJson(json, PatchInfo.class)).failure instanceof IllegalArgumentException);
    }

    @Test
    public void autoPatchAdapterPutsTheSdkIntoTheGatewayCheck() throws Exception {
        // Registering the adapter makes later Grand client calls to the check-version endpoint
        // carry the SDK's patch query.
        AndurilPatch.autoPatch(new AutoPatchAdapter() {
            @Override
            public PatchType type() {
                return PatchType.PATCH_REACT_NATIVE;
            }

            @Override
            public void onPatch(PatchInfo info) {
            }
        });
        Grand.instance().create().newBuilder(false, false).build().newCall(new Request.Builder()
                .url("http://beta.api.example/checkversion").post(RequestBody.create(null, new byte[0])).build())
                .execute().close();
        // The most recent request the gateway stub recorded must name the SDK identifier.
        String asked = GatewayCheck.requests().get(GatewayCheck.requests().size() - 1).toString();
        assertTrue(asked, asked.contains("me.ele.sdk.andurilpatch"));
    }
}
