/*
 * Stand-in for the Meizu push SDK (outside code no registry serves): only the members the app calls.
 * The SDK's logger: only the debug switch.
 */
package com.meizu.cloud.pushsdk.base;

public class Logger {
    private static final Logger INSTANCE = new Logger();
    private boolean debugMode;

    public static Logger get() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
