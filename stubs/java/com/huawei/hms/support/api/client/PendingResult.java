/*
 * Stand-in for the Huawei HMS push SDK (outside code no registry serves): only the members the app calls.
 * The answer of an API call, handed to the callback at once.
 */
package com.huawei.hms.support.api.client;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
