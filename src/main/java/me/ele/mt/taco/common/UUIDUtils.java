/*
 * Reports whether a client id parses as a UUID; any parse failure, including a null id, yields
 * false.
 */
package me.ele.mt.taco.common;

import java.util.UUID;

/**
 * uuid
 */

public class UUIDUtils {

    //判断 clientId 是否为 uuid
    public static boolean match(String clientId) {
        try {
            UUID.fromString(clientId);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
