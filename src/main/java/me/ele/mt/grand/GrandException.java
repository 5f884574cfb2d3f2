package me.ele.mt.grand;

/**
 * Thrown when a submodule cannot be registered, such as a name already taken by another class.
 */
public class GrandException extends RuntimeException {

    public GrandException(String message) {
        super(message);
    }
}
