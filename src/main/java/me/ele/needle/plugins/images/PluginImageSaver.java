/*
 * Saves an image that a page sends as Base64 text to the device album. The text loses any data URI
 * header, is decoded to bytes, turned into a Bitmap and passed to IOUtils.saveImageToAlbum with
 * the host activity. A false result fails the call as unauthorized with a message to the user;
 * otherwise the call succeeds with no data.
 */
package me.ele.needle.plugins.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import me.ele.needle.api.Needle;
import me.ele.needle.api.NeedlePlugin;
import me.ele.needle.api.response.ErrorResponse;
import me.ele.needle.api.response.ErrorType;
import me.ele.needle.utils.IOUtils;

public class PluginImageSaver extends NeedlePlugin<PluginImageSaver.Param> {

    private Needle mNeedle;

    public PluginImageSaver(Needle needle) {
        super(needle);
        this.mNeedle = needle;
    }

    @Override
    public void execute(Param param) {
        String imgBase64 = param.getBase64();
        // drop a data URI prefix such as "data:image/png;base64,"
        if (imgBase64.indexOf(",") > 0) {
            // Keeps everything after the first comma; a comma at position 0 does not count, and
            // text with no comma is decoded whole.
            imgBase64 = imgBase64.substring(imgBase64.indexOf(",") + 1);
        }
        byte[] bitmapArray;
        bitmapArray = Base64.decode(imgBase64,
                Base64.DEFAULT);
        Bitmap bitmap;
        bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                bitmapArray.length);
        if (!IOUtils.saveImageToAlbum(mNeedle.getActivity(), bitmap)) {
            fail(new ErrorResponse(ErrorType.ERROR_TYPE_UNAUTHORIZED.getErrorType(), "请授予写存储卡权限"));
            return;
        }
        succeed(null);
    }

    @Override
    public String getPluginName() {
        return "needle.image.save";
    }

    class Param {
        @SerializedName("base64")
        private String base64;

        public String getBase64() {
            return base64;
        }
    }
}
