/*
 * Prepares a camera capture and reports its file. getCameraIntent picks a new target file,
 * remembers its path and points the capture intent at it through a content URI; getImage later
 * turns that remembered path into the result. The two calls share imagePath, so getCameraIntent
 * must run on the same instance before getImage.
 */
package me.ele.needle.plugins.camera.features.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

import me.ele.needle.plugins.camera.model.ImageFactory;
import me.ele.needle.utils.IOUtils;

/**
 * Asks the camera app for a photo written to a new file in the app's own Pictures/needle folder (shared
 * through the container's file provider), and then reports that file.
 */
public class DefaultCameraModule {
    private String imagePath;

    public Intent getCameraIntent(Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name is built from the current time in milliseconds, as needle/IMG_<millis>.jpg
        // under the external Pictures folder; if IOUtils.getFile returns null, the intent goes out
        // without an output target.
        File file = IOUtils.getFile("needle" + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg",
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        if (file != null) {
            imagePath = file.getAbsolutePath();
            // The authority is the package name plus .needle.fileprovider; the URI and the read
            // and write grants let the camera app write the file without direct file access.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".needle.fileprovider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }

    public void getImage(Context context, Intent data, OnImageReadyListener listener) {
        File file = imagePath == null ? null : new File(imagePath);
        // Cleared before reporting, so a second getImage without a new capture reports null.
        imagePath = null;
        // File.length() is 0 for a missing or empty file, so an empty capture reports null rather
        // than an image; data and context are not used.
        listener.onImageReady(file != null && file.length() > 0 ? ImageFactory.singleListFromPath(file.getAbsolutePath()) : null);
    }
}
