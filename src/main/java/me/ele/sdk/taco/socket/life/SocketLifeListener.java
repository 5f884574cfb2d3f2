/*
 * Callback set for the socket lifecycle, from creation through connecting, auth, disconnect and
 * destruction.
 */
package me.ele.sdk.taco.socket.life;

public interface SocketLifeListener {

    void onCreate();

    void onConnecting();

    void onAuthSuccess();

    void onDisconnect();

    void onDestroy();

}
