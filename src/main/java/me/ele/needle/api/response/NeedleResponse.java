package me.ele.needle.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * A plugin's reply to the page: either data or an error.
 */
public class NeedleResponse {
    @SerializedName("error")
    private ErrorResponse error;

    @SerializedName("data")
    private Object data;

    public NeedleResponse(ErrorResponse error, Object data) {
        this.error = error;
        this.data = data;
    }
}
