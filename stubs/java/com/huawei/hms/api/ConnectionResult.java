/*
 * Stand-in for the Huawei HMS push SDK (outside code no registry serves): only the members the app calls.
 * Why a connection failed: an error code.
 */
package com.huawei.hms.api;

public class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
