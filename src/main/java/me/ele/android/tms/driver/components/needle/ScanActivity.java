/*
 * Runs a single scan. It asks for camera permission if needed, opens the camera through the Needle
 * camera module, decodes the first returned picture with ZXing and hands the text to
 * NeedleActivityUtil before finishing. Control goes from onCreate, directly or through
 * onRequestPermissionsResult, to takePicture; onActivityResult then passes the picture to decode.
 * Each failed path (denied permission, cancelled capture, no image or no readable code) ends in
 * deliver with null.
 */
package me.ele.android.tms.driver.components.needle;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.List;

import me.ele.needle.api.utils.NeedleActivityUtil;
import me.ele.needle.plugins.camera.features.camera.DefaultCameraModule;
import me.ele.needle.plugins.camera.features.camera.ImmediateCameraModule;
import me.ele.needle.plugins.camera.features.camera.OnImageReadyListener;
import me.ele.needle.plugins.camera.model.Image;

/**
 * The scan plugin's screen: takes a picture with the camera, reads the code in it and hands the text back through
 * NeedleActivityUtil under request code 1 (RESULT_OK), or RESULT_CANCELED when there is none, then finishes.
 */
public class ScanActivity extends Activity {

    /** The request code that PluginScan listens on. */
    public static final int REQUEST_SCAN = 1;
    /**
     * Request code for the camera permission prompt; onRequestPermissionsResult reads only the
     * first grant result.
     */
    private static final int RC_CAMERA = 1;
    /**
     * Request code for the capture; onActivityResult checks only the result code, not this value.
     */
    private static final int TAKE_PICTURE = 2;

    /**
     * The same instance builds the camera intent and later turns the returned Intent into Image
     * objects.
     */
    private final DefaultCameraModule cameraModule = new ImmediateCameraModule();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen starts nothing, so it doesn't open the camera a second time; the
        // earlier capture's result still arrives in onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            takePicture();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, RC_CAMERA);
        }
    }

    private void takePicture() {
        startActivityForResult(cameraModule.getCameraIntent(this), TAKE_PICTURE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults (an interrupted prompt) counts as a denial, so the caller still
        // gets a cancelled result.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePicture();
        } else {
            deliver(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed capture reports RESULT_CANCELED without reading data.
        if (resultCode != RESULT_OK) {
            deliver(null);
            return;
        }
        // The images arrive through the listener, so deliver, and with it finish, runs only once
        // the listener fires.
        cameraModule.getImage(this, data, new OnImageReadyListener() {
            @Override
            public void onImageReady(List<Image> images) {
                // Only the first image is decoded; a null or empty list counts as no code.
                deliver(images == null || images.isEmpty() ? null : decode(images.get(0).getPath()));
            }
        });
    }

    private void deliver(String text) {
        // The result code follows from the text alone: text gives RESULT_OK and null gives
        // RESULT_CANCELED. A ScanResult is sent in both cases.
        NeedleActivityUtil.getInstance().onActivityResult(REQUEST_SCAN, text != null ? RESULT_OK : RESULT_CANCELED,
                new ScanResult(text));
        finish();
    }

    /** The text of the code in the picture, or null when none is found. */
    static String decode(String path) {
        // decodeFile returns null for a missing or undecodable file, which is reported as no code.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, row by row; a 1080 by 1920 picture needs 2,073,600 ints.
        int[] pixels = new int[width * height];
        // Offset 0 and stride width pack the rows back to back, the layout RGBLuminanceSource
        // reads.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // MultiFormatReader tries each format it supports, after HybridBinarizer has turned
            // luminance into black and white.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            // ReaderException covers a code not found and one failing its checksum or format
            // check; all of these become null.
            return null;
        }
    }
}
