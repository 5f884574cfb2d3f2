package me.ele.needle.refactor;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * One call over the tunnel bridge: the page sends its id, the plugin's name and params; the same
 * message goes back with the result added, so the page matches it by id.
 */
public class Message {
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("params")
    private JsonElement params;

    @SerializedName("result")
    private Object result;

    public String getName() {
        return name;
    }

    public JsonElement getParams() {
        return params;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
