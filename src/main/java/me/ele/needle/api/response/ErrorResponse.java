package me.ele.needle.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * The error part of a reply: its type (see ErrorType) and an optional message.
 */
public class ErrorResponse {
    @SerializedName("type")
    private String type;

    @SerializedName("message")
    private String message;

    public ErrorResponse(String type) {
        this.type = type;
    }

    public ErrorResponse(String type, String message) {
        this.type = type;
        this.message = message;
    }
}
