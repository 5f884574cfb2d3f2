package me.ele.needle.plugins.camera.features.camera;

import java.util.List;

import me.ele.needle.plugins.camera.model.Image;

public interface OnImageReadyListener {
    /** The captured images, or null when the camera wrote none. */
    void onImageReady(List<Image> images);
}
