/*
 * Stand-in for the Meizu push SDK (outside code no registry serves): only the members the app calls.
 * The answer to register: the push id.
 */
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {
    private final String pushId;

    public RegisterStatus(String pushId) {
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }
}
