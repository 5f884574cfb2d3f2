/*
 * Wraps the path of an image file so that it can be passed back as
 * NeedleActivityUtil.ActivityReturnData.
 */
package me.ele.needle.plugins.camera.model;

import me.ele.needle.api.utils.NeedleActivityUtil;

/**
 * A picked or captured image file.
 */
public class Image implements NeedleActivityUtil.ActivityReturnData {
    private final String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
