/*
 * Sits between PluginCamera and the device: it reads the type extra and then does one of two
 * things. It takes a photo through the camera module once camera, phone-state and storage
 * permissions are granted, or it opens ImagePicker for a single album image. Outcomes are handed
 * to NeedleActivityUtil under PluginCamera's CAMERA or ALBUM code, which reaches the listener
 * PluginCamera registered, and then the activity finishes. A permission prompt comes back through
 * onRequestPermissionsResult, which either starts the camera or reports a cancel.
 */
package me.ele.needle.plugins.camera.features;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

import me.ele.needle.api.utils.NeedleActivityUtil;
import me.ele.needle.plugins.camera.PluginCamera;
import me.ele.needle.plugins.camera.features.camera.DefaultCameraModule;
import me.ele.needle.plugins.camera.features.camera.ImmediateCameraModule;
import me.ele.needle.plugins.camera.features.camera.OnImageReadyListener;
import me.ele.needle.plugins.camera.model.Image;
import me.ele.needle.plugins.camera.model.ImageFactory;

public class CameraCaptureActivity extends AppCompatActivity {

    /**
     * Request code for the permission prompt, matched in onRequestPermissionsResult. It is
     * separate from the PluginCamera codes used for activity results.
     */
    private static final int RC_CAMERA = 3000;
    private DefaultCameraModule cameraModule = new ImmediateCameraModule();
    private final String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("type");

        if ("CAMERA".equalsIgnoreCase(type)) {
            if (hasPermissions(permissions, this, RC_CAMERA, true)) {
                startActivityForResult(cameraModule.getCameraIntent(this), PluginCamera.CAMERA);
            }
        } else if ("ALBUM".equalsIgnoreCase(type)) {
            ImagePicker.create(this)
                    .folderMode(true)
                    .showCamera(false)
                    .single()
                    .start(PluginCamera.ALBUM);
        }
    }

    /**
     * Returns true only when every permission in perms is granted, so an empty array gives true.
     * Once one check fails, the && skips the remaining checks. If not all are granted and request
     * is true, it asks for the whole array with code rc and returns false; the answer arrives in
     * onRequestPermissionsResult.
     */
    private boolean hasPermissions(String[] perms, Activity activity, int rc, boolean request) {

        boolean granted = true;
        for (String per : perms) {
            granted = granted && ActivityCompat.checkSelfPermission(this, per)
                    == PackageManager.PERMISSION_GRANTED;
        }

        if (granted) {
            return true;
        }

        if (request) {
            ActivityCompat.requestPermissions(activity, perms, rc);
        }

        return false;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A result other than OK is forwarded without data, so PluginCamera reports a failure.
        if (resultCode == RESULT_OK) {
            if (requestCode == PluginCamera.CAMERA) {
                // The camera image is delivered through a callback, so finish is called inside it
                // rather than after this block.
                cameraModule.getImage(this, data, new OnImageReadyListener() {
                    @Override
                    public void onImageReady(List<Image> images) {
                        // Exactly one image is expected. Zero or several are forwarded as OK with
                        // null data, which PluginCamera turns into a failure.
                        if (images != null && images.size() == 1) {
                            // The bitmap is decoded only to check that the captured file is
                            // readable; it is not passed on.
                            Bitmap bitmap = BitmapFactory.decodeFile(images.get(0).getPath());
                            // If the captured file cannot be decoded, the path from the result
                            // intent's data URI is used. If neither works, null is forwarded,
                            // which PluginCamera reports as a failure.
                            if (bitmap == null) {
                                // fall back to the path carried by the result intent
                                if (data != null && data.getData() != null) {
                                    List<Image> image = ImageFactory.singleListFromPath(data.getData().getPath());
                                    NeedleActivityUtil.getInstance().onActivityResult(requestCode, resultCode, image.get(0));
                                } else {
                                    NeedleActivityUtil.getInstance().onActivityResult(requestCode, RESULT_OK, null);
                                }

                            } else {
                                NeedleActivityUtil.getInstance().onActivityResult(requestCode, resultCode, images.get(0));
                            }

                        } else {
                            NeedleActivityUtil.getInstance().onActivityResult(requestCode, RESULT_OK, null);
                        }
                        finish();
                    }
                });
            }

            if (requestCode == PluginCamera.ALBUM) {
                // The picker was started in single mode, yet the count is still checked. Anything
                // but exactly one image is forwarded as OK with null data.
                List<Image> images = ImagePicker.getImages(data);
                if (images != null && images.size() == 1) {
                    NeedleActivityUtil.getInstance().onActivityResult(requestCode, resultCode, images.get(0));
                } else {
                    NeedleActivityUtil.getInstance().onActivityResult(requestCode, RESULT_OK, null);
                }
                finish();
            }

        } else {
            NeedleActivityUtil.getInstance().onActivityResult(requestCode, resultCode, null);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes other than RC_CAMERA are ignored here. The permissions parameter hides the field
        // and holds the names that were asked for.
        if (requestCode == RC_CAMERA) {
            // Checked without requesting again, so a denial fails the request and closes the screen
            // instead of asking in a loop.
            if (hasPermissions(permissions, this, RC_CAMERA, false))
                startActivityForResult(cameraModule.getCameraIntent(this), PluginCamera.CAMERA);
            else {
                NeedleActivityUtil.getInstance().onActivityResult(PluginCamera.CAMERA, RESULT_CANCELED, null);
                finish();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
