/*
 * Lets handlers subscribe to messages; a handler returns true to consume one.
 */
package me.ele.mt.grand;

import android.os.Message;

public interface NotificationCenter {

    void register(MessageHandler handler);

    interface MessageHandler {
        boolean onMessage(Message message);
    }
}
