/*
 * Stand-in for the Getui push SDK (outside code no registry serves): only the members the app calls.
 * A command result; the app only logs it.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
}
