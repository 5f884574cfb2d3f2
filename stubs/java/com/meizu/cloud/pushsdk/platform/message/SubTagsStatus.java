/*
 * Stand-in for the Meizu push SDK (outside code no registry serves): only the members the app calls.
 * A status report; the app only logs it.
 */
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus {
}
