package me.ele.needle.plugins.camera.features.camera;

/**
 * The camera module that reports the photo as soon as the camera returns, without waiting for a media
 * scan.
 */
public class ImmediateCameraModule extends DefaultCameraModule {
}
