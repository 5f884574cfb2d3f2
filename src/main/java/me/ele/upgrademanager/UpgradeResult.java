/*
 * Gson fills the private fields by their JSON keys, and the accessors only read them; when a key
 * is absent from the reply, code is 0 and the other fields are null.
 */
package me.ele.upgrademanager;

import com.google.gson.annotations.SerializedName;

/**
 * The reply of an upgrade check, filled by Gson.
 */
class UpgradeResult {

    @SerializedName("data")
    private AppVersionInfo data;
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;

    public int code() {
        return code;
    }

    public String message() {
        return msg;
    }

    public AppVersionInfo data() {
        return data;
    }
}
