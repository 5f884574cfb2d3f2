/*
 * Stand-in for the Huawei HMS push SDK (outside code no registry serves): only the members the app calls.
 * The answer to getToken; the token itself reaches the app through PushReceiver.onToken.
 */
package com.huawei.hms.support.api.push;

public class TokenResult {
}
