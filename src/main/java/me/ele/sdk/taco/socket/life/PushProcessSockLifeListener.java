/*
 * Turns each socket lifecycle callback into an app-wide broadcast on Life.ACTION, with an int
 * extra "op" that tells receivers which callback fired: onCreate sends 0, onConnecting 1,
 * onAuthSuccess 2, onDisconnect 3, onDestroy 4.
 */
package me.ele.sdk.taco.socket.life;

import android.content.Intent;

import me.ele.foundation.Application;

public class PushProcessSockLifeListener implements SocketLifeListener {

    @Override
    public void onCreate() {
        Intent intent = new Intent(Life.ACTION);
        // Receivers can tell events apart only by this "op" value, so the five values must stay
        // distinct.
        intent.putExtra("op", 0);
        Application.getApplicationContext().sendBroadcast(intent);
    }

    @Override
    public void onConnecting() {
        Intent intent = new Intent(Life.ACTION);
        intent.putExtra("op", 1);
        Application.getApplicationContext().sendBroadcast(intent);
    }

    @Override
    public void onAuthSuccess() {
        Intent intent = new Intent(Life.ACTION);
        intent.putExtra("op", 2);
        Application.getApplicationContext().sendBroadcast(intent);
    }

    @Override
    public void onDisconnect() {
        Intent intent = new Intent(Life.ACTION);
        intent.putExtra("op", 3);
        Application.getApplicationContext().sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        Intent intent = new Intent(Life.ACTION);
        intent.putExtra("op", 4);
        Application.getApplicationContext().sendBroadcast(intent);
    }

}
