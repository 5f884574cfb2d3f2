package me.ele.sdk.taco;

import payload.Payload;

public interface SocketMessageListener {
    /**
     * The argument order differs from TacoSocket.onReceiveMessage, where notification comes before
     * messageId.
     */
    void onMessage(final String messageId, final boolean notification, final String topic, final byte[] content, Payload.Meta meta);
    void onError(final String error);
}
