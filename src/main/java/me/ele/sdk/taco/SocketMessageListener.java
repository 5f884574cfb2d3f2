package me.ele.sdk.taco;

import payload.Payload;

public interface SocketMessageListener {
    /**
     * The argument order differs from TacoSocket.onReceiveMessage, where ack comes before
     * messageId.
     */
    void onMessage(final String messageId, final boolean ack, final String type, final byte[] content, Payload.Meta meta);
    void onError(final String messageId);
}
