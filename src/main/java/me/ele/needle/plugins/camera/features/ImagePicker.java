package me.ele.needle.plugins.camera.features;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.List;

import me.ele.needle.plugins.camera.model.Image;
import me.ele.needle.plugins.camera.model.ImageFactory;
import me.ele.needle.utils.IOUtils;

/**
 * Picks one image from the album through the system's image picker and reads the picked file back from
 * the result.
 */
public class ImagePicker {
    private static Context appContext;

    private final Activity activity;
    private boolean folderMode;
    private boolean showCamera;
    private boolean single;

    private ImagePicker(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    /** Whether albums are listed by folder; the system picker shows its own view. */
    public ImagePicker folderMode(boolean folderMode) {
        this.folderMode = folderMode;
        return this;
    }

    /** Whether a camera tile is offered; the system picker offers none. */
    public ImagePicker showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public ImagePicker single() {
        this.single = true;
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !single);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picked image as a one-image list, or null when the result names no readable file. */
    public static List<Image> getImages(Intent data) {
        Uri uri = data == null ? null : data.getData();
        String path = uri == null || appContext == null ? null : IOUtils.getRealFilePath(appContext, uri);
        return path == null ? null : ImageFactory.singleListFromPath(path);
    }
}
