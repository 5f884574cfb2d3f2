/*
 * Stand-in for the Getui push SDK (outside code no registry serves): only the members the app calls.
 * A pass-through message: its payload bytes.
 */
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
