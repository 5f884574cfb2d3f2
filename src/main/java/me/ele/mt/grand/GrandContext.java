/*
 * Gives submodules HTTP client builders with the gateway interceptor added, plus the shared
 * notification center.
 */
package me.ele.mt.grand;

import okhttp3.OkHttpClient;

public interface GrandContext {

    OkHttpClient.Builder newBuilder(boolean withNetworkDiagnose, boolean enableFishEye);

    NotificationCenter center();

    interface AppStateListener {

        void onState(boolean background);
    }
}
