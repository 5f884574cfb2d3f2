/*
 * Turns an image file into a base64 JPEG string for the page. It decodes the whole file, resizes
 * it when the camera options ask for another size, and compresses it at the requested quality.
 */
package me.ele.needle.plugins.camera.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

import me.ele.needle.plugins.camera.PluginCamera;

public class ImageUtil {
    private static final int DEFAULT_QUALITY = 80;

    private ImageUtil() {
    }

    /**
     * The image file as base64 JPEG, scaled to the options' width and height where they are set; null
     * when the file is missing or no image.
     */
    public static String bitmapToString(String path, PluginCamera.Param param) {
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        PluginCamera.Options options = param == null ? null : param.getOptions();
        int quality = DEFAULT_QUALITY;
        if (options != null) {
            // A width or height of 0 or less keeps the original side, and the aspect ratio is not
            // kept: a 1000x800 image with width 500 and height 0 becomes 500x800.
            int width = options.getWidth() > 0 ? options.getWidth() : bitmap.getWidth();
            int height = options.getHeight() > 0 ? options.getHeight() : bitmap.getHeight();
            if (width != bitmap.getWidth() || height != bitmap.getHeight()) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            // When options are present, their quality is used as given; DEFAULT_QUALITY applies
            // only when there are no options.
            quality = options.getQuality();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // NO_WRAP leaves out line breaks, so the result is a single line.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
