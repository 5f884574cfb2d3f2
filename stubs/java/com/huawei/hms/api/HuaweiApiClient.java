/*
 * Stand-in for the Huawei HMS push SDK (outside code no registry serves): only the members the app calls.
 * There is no HMS core here: connect() reaches nothing, so the client stays unconnected until a test calls the
 * channel's ConnectionCallbacks / OnConnectionFailedListener itself.
 */
package com.huawei.hms.api;

import android.content.Context;

public class HuaweiApiClient {
    private boolean connected;

    private HuaweiApiClient() {
    }

    public void connect() {
    }

    public boolean isConnected() {
        return connected;
    }

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient();
        }
    }
}
