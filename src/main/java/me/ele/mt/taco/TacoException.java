/*
 * Checked exception for failed requests, built from either a message or a cause.
 */
package me.ele.mt.taco;

/**
 * 请求异常
 */
public class TacoException extends Exception {

    public TacoException(String message) {
        super(message);
    }

    public TacoException(Throwable cause) {
        super(cause);
    }

}
