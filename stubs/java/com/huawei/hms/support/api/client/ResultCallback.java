/*
 * Stand-in for the Huawei HMS push SDK (outside code no registry serves): only the members the app calls.
 */
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
