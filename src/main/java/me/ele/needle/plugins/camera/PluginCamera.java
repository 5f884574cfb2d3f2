/*
 * Connects web requests named needle.image.picker to a native photo capture or album pick. execute
 * starts CameraCaptureActivity with a type extra and registers a result listener under the CAMERA
 * or ALBUM request code. That activity later hands an Image to NeedleActivityUtil under the same
 * code. On success, sendRes encodes the file as base64 through ImageUtil, using the stored
 * request, and answers with the path and that string. A non-OK result, a null image or an empty
 * encoding ends in fail.
 */
package me.ele.needle.plugins.camera;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import me.ele.needle.api.Needle;
import me.ele.needle.api.NeedlePlugin;
import me.ele.needle.api.response.ErrorResponse;
import me.ele.needle.api.response.ErrorType;
import me.ele.needle.api.utils.NeedleActivityUtil;
import me.ele.needle.plugins.camera.features.CameraCaptureActivity;
import me.ele.needle.plugins.camera.model.Image;
import me.ele.needle.plugins.camera.utils.ImageUtil;

public class PluginCamera extends NeedlePlugin<PluginCamera.Param> {

    /**
     * Request codes under which results come back from CameraCaptureActivity. That activity uses
     * the same constants when starting its camera or picker and when forwarding, so both sides
     * must stay in step.
     */
    public static final int CAMERA = 10001;
    public static final int ALBUM = 10002;
    private Param mParam;
    private Needle mNeedle;

    public PluginCamera(Needle needle) {
        super(needle);
        this.mNeedle = needle;
    }

    @Override
    public void execute(Param param) {
        // Kept for sendRes, which runs later from a listener. A second execute before the first
        // result arrives replaces it, so the earlier result is then encoded with the newer
        // request's options.
        this.mParam = param;
        if ("camera".equalsIgnoreCase(param.getType())) {
            Intent intent = new Intent(mNeedle.getActivity(), CameraCaptureActivity.class);
            intent.putExtra("type", "CAMERA");
            mNeedle.getActivity().startActivity(intent);
            NeedleActivityUtil.getInstance().registerOnResultListener(CAMERA, new NeedleActivityUtil.ActivityCallback() {
                @Override
                public void onResult(int resultCode, NeedleActivityUtil.ActivityReturnData needleData) {
                    if (resultCode == Activity.RESULT_OK) {
                        sendRes((Image) needleData);
                    } else {
                        ErrorResponse errorResponse = new ErrorResponse(ErrorType.ERROR_TYPE_PLUGIN.getErrorType(), "camera error");
                        fail(errorResponse);
                    }

                }
            });
            return;
        }

        if ("album".equalsIgnoreCase(param.getType())) {
            Intent intent = new Intent(mNeedle.getActivity(), CameraCaptureActivity.class);
            intent.putExtra("type", "ALBUM");
            mNeedle.getActivity().startActivity(intent);
            NeedleActivityUtil.getInstance().registerOnResultListener(ALBUM, new NeedleActivityUtil.ActivityCallback() {
                @Override
                public void onResult(int resultCode, NeedleActivityUtil.ActivityReturnData needleData) {
                    if (resultCode == Activity.RESULT_OK) {
                        sendRes((Image) needleData);
                    } else {
                        ErrorResponse errorResponse = new ErrorResponse(ErrorType.ERROR_TYPE_PLUGIN.getErrorType(), "album error");
                        fail(errorResponse);
                    }

                }
            });
            return;
        }

        ErrorResponse errorResponse = new ErrorResponse(ErrorType.ERROR_TYPE_BAD_REQUEST.getErrorType(), "un supported method");
        fail(errorResponse);
    }

    private void sendRes(Image image) {
        // A RESULT_OK forwarded with null data arrives here as null. It fails below with the
        // image-not-exists error, just like a file that ImageUtil could not turn into a string.
        String base64 = image == null ? null : ImageUtil.bitmapToString(image.getPath(), mParam);
        if (TextUtils.isEmpty(base64)) {
            ErrorResponse errorResponse = new ErrorResponse(ErrorType.ERROR_TYPE_PLUGIN.toString(), "image not exists or decode failed!");
            fail(errorResponse);
            return;
        }
        Response res = new Response(image.getPath(), base64);
        succeed(res);
    }

    @Override
    public String getPluginName() {
        return "needle.image.picker";
    }

    class Response {
        @SerializedName("uri")
        private String uri;
        @SerializedName("base64")
        private Object base64;

        public Response(String uri, Object base64) {
            this.uri = uri;
            this.base64 = base64;
        }
    }

    /**
     * Parsed from the request JSON. type selects camera or album, case-insensitively; any other
     * value, including null, is answered as a bad request.
     */
    public class Param {

        @SerializedName("type")
        private String type;
        @SerializedName("options")
        private Options options;

        public String getType() {
            return type;
        }

        public Options getOptions() {
            return options;
        }
    }

    public class Options {

        @SerializedName("width")
        private int width;
        @SerializedName("height")
        private int height;
        @SerializedName("maxSize")
        private float maxSize;
        @SerializedName("quality")
        private int quality = 80;

        public int getQuality() {
            return quality;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

    }
}
