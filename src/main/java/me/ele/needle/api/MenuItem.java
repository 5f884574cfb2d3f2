package me.ele.needle.api;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the page's bottom menu: an icon (http URL or base64 image data) and its label. It goes
 * back to the page as JSON when tapped.
 */
public class MenuItem {
    @SerializedName("icon")
    private String icon;

    @SerializedName("text")
    private String text;

    public String getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
