package me.ele.sdk.taco.socket.block;

/**
 * A Handler for Exception triggered by inputStream or OutputStram
 */
public interface ExceptionHandler {
    /**
     * Called from the receive thread when a read fails or the stream ends.
     */
    void onError(Exception e);
}
