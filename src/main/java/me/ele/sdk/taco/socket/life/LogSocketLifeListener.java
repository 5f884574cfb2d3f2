/*
 * Writes one debug log line naming each socket lifecycle callback as it fires; SocketLifeManager
 * always puts one of these in its listener queue.
 */
package me.ele.sdk.taco.socket.life;

import me.ele.mt.dlogger.ILogger;
import me.ele.mt.taco.common.L;

public class LogSocketLifeListener implements SocketLifeListener {

    /**
     * One logger per instance, tagged with the class name.
     */
    private ILogger logger = L.getLogger("LogSocketLifeListener");

    @Override
    public void onCreate() {
        logger.d("onCreate");
    }

    @Override
    public void onConnecting() {
        logger.d("onConnecting");
    }

    @Override
    public void onAuthSuccess() {
        logger.d("onAuthSuccess");
    }

    @Override
    public void onDisconnect() {
        logger.d("onDisconnect");
    }

    @Override
    public void onDestroy() {
        logger.d("onDestroy");
    }
}
