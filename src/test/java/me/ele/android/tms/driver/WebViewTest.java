/*
 * Drives an RNWebView that setUp creates as view 2, pointed at a local URL. The tests feed
 * scripted page, long-press, dialog and camera commands through JsCalls. They check the text
 * printed into a buffer and the newest messages sent to JavaScript. The scan test paints a real QR
 * code with ZXing and writes it to a PNG, so the plugin has to decode an actual image. NATIVE
 * graphics mode makes Bitmap pixels and PNG compression work under Robolectric.
 */
package me.ele.android.tms.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.facebook.react.ReactInstanceManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import me.ele.android.tms.driver.modules.needle.NeedleViewPackage;

/**
 * "RNWebView": the page it loads, its close reaching JavaScript, a long-pressed image saved, and the scan plugin reading
 * a code's picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebViewTest {
    private ReactInstanceManager host;
    private JsCalls js;
    /**
     * Collects what the harness prints about pages, dialogs and activities; the assertions search
     * this text.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        js = JsCalls.withPackages(printed, new NeedleViewPackage());
        host = js.host();
        // View tag 2 is the tag that every later command in the tests addresses.
        js.dispatch("UIManager.createView 2, \"RNWebView\", {\"url\": \"http://127.0.0.1/page\"}");
        js.settle();
    }

    @Test
    public void urlLoadsThePageAndClosingSendsOnExit() throws Exception {
        assertTrue(printed.toString(), printed.toString().contains("view 2: page http://127.0.0.1/page"));
        // A close message on the needle.container.window channel must end with onClosePage for
        // view 2 as the newest JavaScript message.
        js.dispatch("page 2 needle.container.window {\"type\":\"close\"}");
        js.settle();
        assertEquals("RCTEventEmitter.receiveEvent [2,\"onClosePage\",null]",
                host.getJSMessages().get(host.getJSMessages().size() - 1));
    }

    @Test
    public void longPressedImageIsSavedToTheAlbum() throws Exception {
        // The write permission is granted before the long press, so the save path runs instead of
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A long press on an inline PNG data URL should open a dialog whose items are the save
        // choice and cancel.
        js.dispatch("hold 2 data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGOQyzsBRwzEcQA"
                + "eMhVBfA2qXgAAAABJRU5ErkJggg==");
        js.settle();
        assertTrue(printed.toString(), printed.toString().contains("dialog:  /  (保存图片) (取消)"));
        // Item 0 is the save choice, and a successful save prints a MediaStore content URI.
        js.dispatch("dialog item 0");
        js.settle();
        assertTrue(printed.toString(), printed.toString().contains("saved to the album: content://media/"));
    }

    @Test
    public void scanPluginAnswersWithTheTextOfTheCode() throws Exception {
        // Camera permission is granted so that the scan request can open ScanActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        js.dispatch("page 2 tms.driver.scan {}");
        js.settle();
        assertTrue(printed.toString(), printed.toString().contains("ScanActivity"));

        // Each true bit of the 200 by 200 matrix becomes a black pixel and each false bit a white
        // one. The image is written as PNG at quality 100 to a temporary file, whose path the
        // camera command hands back.
        BitMatrix code = new QRCodeWriter().encode("CODE123", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        js.dispatch("camera " + file);
        js.settle();
        // Only the text after the last "view 2:" line is checked, so the scan result must be the
        // newest output for the page. The result appears there as escaped JSON.
        String last = printed.toString().substring(printed.toString().lastIndexOf("view 2:"));
        assertTrue(last, last.contains("\\\"result\\\":\\\"CODE123\\\""));
    }
}
