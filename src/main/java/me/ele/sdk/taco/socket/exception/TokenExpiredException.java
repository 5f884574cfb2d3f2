package me.ele.sdk.taco.socket.exception;

/**
 * The device token has expired: the socket gives up and the app signs up again.
 */
public class TokenExpiredException extends TacoSocketException {
    public TokenExpiredException(String reason) {
        super(reason);
    }
}
