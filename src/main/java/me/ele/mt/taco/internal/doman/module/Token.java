/*
 * Holds an app key, a token and a device id, writes them as one comma-joined string with toDec,
 * and parses that string back with create, which checks the device id format and the expected app
 * key. Only the device id can change, through mayUpdateDeviceId, which reports whether the value
 * actually changed so the caller knows to persist the token again.
 */
package me.ele.mt.taco.internal.doman.module;

import android.text.TextUtils;

import me.ele.mt.taco.common.UUIDUtils;

public class Token {
    public final String appKey;
    public final String token;
    public String deviceId;

    public Token(String appKey, String token, String deviceId) {
        this.appKey = appKey;
        this.token = token;
        this.deviceId = deviceId;
    }

    /**
     * A token counts as valid only when none of the three fields is null or empty.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(deviceId);
    }

    /**
     * This returns true only when the new value differs from the stored one. TextUtils.equals
     * treats two nulls as equal, so passing null over a null device id returns false.
     */
    public boolean mayUpdateDeviceId(String deviceId) {
        if (!TextUtils.equals(deviceId, this.deviceId)) {
            this.deviceId = deviceId;
            return true;
        }
        return false;
    }

    /**
     * The order is device id, token, app key, so "d,t,k" is read back by create as split[0],
     * split[1] and split[2].
     */
    public String toDec() {
        return deviceId + ',' + token + ',' + appKey;
    }

    /**
     * Parses the "deviceId,token,appKey" form that toDec writes. It returns null unless there are
     * exactly three comma parts, the first matches UUIDUtils, and the third equals expectedAppKey. A
     * token containing a comma splits into more parts and is rejected.
     */
    public static Token create(String decodeToken, String expectedAppKey) {
        if (TextUtils.isEmpty(decodeToken)) {
            return null;
        }
        String[] split = decodeToken.split(",");
        if (split.length != 3) {
            return null;
        }
        String deviceId = split[0];
        String token = split[1];
        String appKey = split[2];
        if (!UUIDUtils.match(deviceId)) {
            return null;
        }
        if (!TextUtils.equals(expectedAppKey, appKey)) {
            return null;
        }
        return new Token(appKey, token, deviceId);
    }

    /**
     * Equality compares all three fields, including the mutable device id. A null field makes this
     * throw a NullPointerException instead of returning false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Token token1 = (Token) o;

        if (!appKey.equals(token1.appKey)) {
            return false;
        }
        if (!token.equals(token1.token)) {
            return false;
        }
        return deviceId.equals(token1.deviceId);

    }

    /**
     * The hash includes deviceId, so a Token's hash changes after mayUpdateDeviceId; a null field
     * throws here as well.
     */
    @Override
    public int hashCode() {
        int result = appKey.hashCode();
        result = 31 * result + token.hashCode();
        result = 31 * result + deviceId.hashCode();
        return result;
    }
}
