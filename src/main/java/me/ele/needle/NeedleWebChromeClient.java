/*
 * Chrome client for the smtt WebView that forwards page title and load progress to optional
 * listeners, routes JavaScript console output to the log, denies geolocation, and serves
 * file-upload requests. Each file-chooser entry point hands the page's callback to the
 * ImageChooseResponder, if one is set, and then shows a two-item dialog. The camera item writes a
 * photo to a new file on external storage, and the gallery item opens a content picker. Both start
 * activities for result with NeedleActivity codes, and the responder is told the callback and
 * camera Uri so it can answer later.
 */
package me.ele.needle;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.File;

import me.ele.foundation.Application;
import me.ele.needle.activity.NeedleActivity;
import me.ele.needle.activity.support.ImageChooseResponder;
import me.ele.needle.api.interfaces.WebViewLoadListener;
import me.ele.needle.api.utils.L;
import me.ele.needle.framework.R;
import me.ele.needle.utils.IOUtils;
import me.ele.needle.utils.PermissionUtil;

public class NeedleWebChromeClient extends WebChromeClient{

    private NeedleWebViewImpl.OnReceiveTitleListener mOnReceiveTitleListener;

    private NeedleWebViewImpl.OnProgressChangedListener mOnProgressChangedListener;

    /**
     * Gets the same progress value as the progress listener; each listener is optional and skipped
     * when null.
     */
    private WebViewLoadListener mWebViewLoadListener;

    /**
     * Receives the page callback, the camera Uri and cancel events; its Activity hosts the dialog
     * and launches the intents.
     */
    private ImageChooseResponder mImageChooseResponder;

    public void setOnReceiveTitleListener(NeedleWebViewImpl.OnReceiveTitleListener onReceiveTitleListener){
        mOnReceiveTitleListener = onReceiveTitleListener;
    }

    public void setOnProgressChangedListener(NeedleWebViewImpl.OnProgressChangedListener onProgressChangedListener){
        mOnProgressChangedListener = onProgressChangedListener;
    }

    public void setWebViewLoadListener(WebViewLoadListener webViewLoadListener){
        mWebViewLoadListener = webViewLoadListener;
    }

    public void setImageChooseReponder(ImageChooseResponder imageChooseReponder) {
        this.mImageChooseResponder = imageChooseReponder;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        if (mOnReceiveTitleListener != null) {
            mOnReceiveTitleListener.onReceiveTitle(title);
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        if (mOnProgressChangedListener != null) {
            mOnProgressChangedListener.onChange(newProgress);
        }
        if (mWebViewLoadListener != null) {
            mWebViewLoadListener.onLoadChanged(newProgress);
        }
        super.onProgressChanged(webView, newProgress);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        String message = String.format("[%s] %s -- From line %s of %s",
                consoleMessage.messageLevel(), consoleMessage.message(),
                        consoleMessage.lineNumber(), consoleMessage.sourceId());
        // Only ERROR goes to the error log; every other level is logged at debug.
        if (consoleMessage.messageLevel().equals(ConsoleMessage.MessageLevel.ERROR)) {
            L.e("CONSOLE", message);
        } else {
            L.d("CONSOLE", message);
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   GeolocationPermissionsCallback callback) {
        // The arguments are origin, allow false and retain false, so every request is refused and
        // nothing is remembered.
        callback.invoke(origin, false, false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType,
                                String capture) {
        // Same path as the other overloads: hand over the single-Uri callback, then offer camera
        // or gallery.
        if (mImageChooseResponder != null)
            mImageChooseResponder.onUploadMessage(valueCallback);
        selectImage();
    }


    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        if (mImageChooseResponder != null)
            mImageChooseResponder.onUploadMessage(uploadFile);
        selectImage();
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        if (mImageChooseResponder != null)
            mImageChooseResponder.onUploadMessage(uploadFile);
        selectImage();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (mImageChooseResponder != null)
            mImageChooseResponder.onUploadMessages(filePathCallback);
        selectImage();
        // Returning true tells the WebView the app will answer filePathCallback itself, even when
        // no dialog could be shown.
        return true;
    }

    private void selectImage() {
        // Without a usable Activity no dialog appears, and the handed-over callback is not
        // answered here.
        if (isEnableChooseImage()) {
            final Activity context = mImageChooseResponder.getContext();
            final String[] choices =
                    mImageChooseResponder.getContext().getResources().getStringArray(R.array.image_upload_type);
            new AlertDialog.Builder(context).setItems(choices, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Indexes follow the order of R.array.image_upload_type: 0 is camera, 1 is
                    // gallery; any other index does nothing.
                    switch (which) {
                        case 0:
                            fromNativeCamera();
                            break;
                        case 1:
                            fromLocalGallery();
                            break;
                    }
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mImageChooseResponder != null) {
                        mImageChooseResponder.onCancel();
                    }
                }
            }).show();
        }
    }

    private void fromNativeCamera() {
        // With no external storage, show a toast when possible and stop without answering the
        // callback.
        if (!IOUtils.hasSDCardMounted()) {
            if (isEnableChooseImage()) {
                Toast.makeText(mImageChooseResponder.getContext(),
                        R.string.can_not_take_picture_without_sdcard, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Missing permissions answer the callback with null, so the page gets an empty result
        // instead of none.
        if (mImageChooseResponder != null && !checkCameraPermission()) {
            if (mImageChooseResponder != null)
                mImageChooseResponder.operateValueCallback(null);
            return;
        }
        if (isEnableChooseImage()) {
            // getUri can return null when no file could be made. The Uri is given to the responder
            // before launch so it knows where the capture is written.
            Uri uriForFile = getUri();
            if (mImageChooseResponder != null) {
                mImageChooseResponder.onUploadImageUri(uriForFile);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
            try {
                mImageChooseResponder.getContext().startActivityForResult(intent, NeedleActivity.NATIVE_CAMERA_RESULT_CODE);
            } catch (SecurityException e) {
                // A SecurityException from launching the camera is only logged; the callback stays
                // unanswered.
                Log.e("Needle Permission", e.toString());
            }
        }
    }

    private boolean checkCameraPermission() {
        // All three permissions must be granted; the Activity and request code 273 are passed
        // through to PermissionUtil.
        return PermissionUtil.hasPermissions(new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, mImageChooseResponder.getContext(), 273, true);
    }

    private Uri getUri() {
        Uri uri = null;
        if (IOUtils.hasSDCardMounted()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Example: at time 1700 ms the relative path is needle/1700.jpg inside the public
                // Pictures directory.
                final File file = IOUtils.getFile("needle" + File.separator + System.currentTimeMillis() + ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
                if (file != null)
                    uri = FileProvider.getUriForFile(mImageChooseResponder.getContext(), Application.getPackageName() + ".needle.fileprovider", file);
            } else {
                final File file = IOUtils.getFile("needle" + File.separator + System.currentTimeMillis() + ".jpg", Environment.getExternalStorageDirectory());
                if (file != null)
                    uri = Uri.fromFile(file);
            }
        }
        return uri;
    }

    private void fromLocalGallery() {
        // The intent is built first but launched only when the Activity is usable.
        Intent localIntent = new Intent(Intent.ACTION_GET_CONTENT);
        localIntent.addCategory(Intent.CATEGORY_OPENABLE);
        localIntent.setType("image/*");
        if (isEnableChooseImage()) {
            mImageChooseResponder.getContext().startActivityForResult(Intent.createChooser(
                    localIntent, "choose from images"), NeedleActivity.FILE_CHOOSER_RESULT_CODE);
        }
    }

    private boolean isEnableChooseImage() {
        // True only when a responder exists, it returns an Activity, and that Activity is not
        // finishing.
        return mImageChooseResponder != null && mImageChooseResponder.getContext() != null &&
                !mImageChooseResponder.getContext().isFinishing();
    }
}
