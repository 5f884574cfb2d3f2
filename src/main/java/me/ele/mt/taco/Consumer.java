/*
 * Callback that receives a message's topic and raw payload bytes.
 */
package me.ele.mt.taco;

public interface Consumer {
    interface MessageListener {
        void onMessage(String topic, byte[] data);
    }
}
