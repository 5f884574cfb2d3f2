package me.ele.needle.api;

/**
 * Where a plugin's reply goes: each bridge hands one in with the call and sends what it receives back
 * to the page.
 */
public interface CallBackContext {
    void onCallBack(Object data);
}
