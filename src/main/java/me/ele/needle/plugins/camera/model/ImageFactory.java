/*
 * Wraps one path into a new, mutable one-element Image list; the path is not checked.
 */
package me.ele.needle.plugins.camera.model;

import java.util.ArrayList;
import java.util.List;

public class ImageFactory {
    private ImageFactory() {
    }

    public static List<Image> singleListFromPath(String path) {
        List<Image> images = new ArrayList<>();
        images.add(new Image(path));
        return images;
    }
}
