package me.ele.sdk.taco.socket.exception;

/**
 * The server reported a protocol or connection error (bad format, bad command, bad data, timeouts):
 * the socket closes and connects again.
 */
public class TacoSocketException extends Exception {
    public TacoSocketException(String reason) {
        super(reason);
    }
}
