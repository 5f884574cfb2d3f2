/*
 * Gson target for the check reply. data is the offered PatchInfo or null, code is the server's
 * status inside the body, and msg only appears in toString.
 */
package me.ele.patch;

import com.google.gson.annotations.SerializedName;

import me.ele.patch.model.PatchInfo;

class ResponseResult {

    @SerializedName("data")
    private PatchInfo data;
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;

    public int code() {
        return code;
    }

    public PatchInfo data() {
        return data;
    }

    @Override
    public String toString() {
        return "ResponseResult{" +
                "data=" + data +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
