package me.ele.needle.api;

/**
 * A native handler the page calls by name through either bridge.
 */
public interface Plugin {
    String getPluginName();

    void handle(String params, CallBackContext callBackContext);
}
