/*
 * Stand-in for the Xiaomi MiPush SDK (outside code no registry serves): only the members the app calls.
 * A pushed message: its content string.
 */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
