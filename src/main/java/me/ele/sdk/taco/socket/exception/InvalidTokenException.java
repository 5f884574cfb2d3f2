package me.ele.sdk.taco.socket.exception;

/**
 * The server does not accept the device token: the socket tries again, up to five times.
 */
public class InvalidTokenException extends TacoSocketException {
    public InvalidTokenException(String reason) {
        super(reason);
    }
}
