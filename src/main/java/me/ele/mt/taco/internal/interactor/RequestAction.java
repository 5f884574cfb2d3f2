/*
 * Describes each remote action by the URL path it posts to, a key prefix and its argument types.
 * pack turns call arguments into a name made of the prefix plus comma-joined values, and unpack
 * parses such a name back into typed arguments. PersistentInteractor uses these names as task
 * names and the ordinals as stored task types, so the type arrays, both methods and the
 * declaration order must stay in step.
 */
package me.ele.mt.taco.internal.interactor;

import me.ele.mt.taco.internal.TacoEnv;

import okhttp3.Request;
import okhttp3.RequestBody;

public enum RequestAction {
    SIGN_UP("/user/signup", "sign_up:", new Class[]{}),
    SET_ALIAS("/user/alias/set", "set_alias:", new Class[]{String.class, String.class}),
    DELETE_ALIAS("/user/alias/del", "delete_alias:", new Class[]{String.class}),
    SET_CHANNEL("/user/tp", "set_channel:", new Class[]{String.class, Integer.class, String.class}),
    SDK_VER("/user/sdkver", "sdk_ver:", new Class[]{String.class}),
    UPDATE_DEVICE_ID("/user/deviceid", "update_deviceid:", new Class[]{String.class, String.class});

    private final String path;
    private final String keyPrefix;
    private final Class[] clazz;

    RequestAction(String path, String keyPrefix, Class[] types) {
        this.path = path;
        this.keyPrefix = keyPrefix;
        this.clazz = types;
    }

    public Request toRequest(TacoEnv tacoEnv, RequestBody body) {
        // Always a POST to the environment's base URL with this action's path appended.
        return new Request.Builder().url(tacoEnv.getUrl() + path).post(body).build();
    }

    /**
     * Values are appended in their string form, with null written as "null". For example,
     * SET_CHANNEL.pack("t", 2, null) gives "set_channel:t,2,null". A wrong argument count throws
     * IllegalArgumentException, and a value containing a comma produces a name that unpack rejects
     * because the piece count no longer matches.
     */
    public String pack(Object... params) {
        StringBuilder builder = new StringBuilder();
        builder.append(keyPrefix);
        if (params.length != clazz.length) {
            throw new IllegalArgumentException();
        }

        if (params.length > 0) {
            boolean first = true;
            for (Object o : params) {
                if (first) {
                    first = false;
                } else {
                    builder.append(',');
                }
                builder.append(o);
            }
        }

        return builder.toString();
    }

    /**
     * Drops the first keyPrefix.length() characters without comparing them to the prefix, then
     * splits the rest on commas, keeping empty pieces. It returns null on a count mismatch or a
     * non-numeric Integer field. For example, "set_channel:t,2,null" becomes {"t", 2, null}.
     */
    public Object[] unpack(String pack) {
        if (pack == null || pack.length() < keyPrefix.length()) {
            return null;
        }

        String params = pack.substring(keyPrefix.length());
        // Only argument-less actions take this path: "sign_up:" yields an empty array, whereas
        // "delete_alias:" goes on to split into one empty string.
        if (params.length() == 0 && clazz.length == 0) {
            return new Object[0];
        }

        String[] strings = params.split(",", -1);
        if (strings.length != clazz.length) {
            return null;
        }

        Object[] result = new Object[strings.length];
        try {
            for (int i = 0; i < result.length; i++) {
                if (clazz[i] == String.class) {
                    result[i] = "null".equals(strings[i]) ? null : strings[i];
                } else if (clazz[i] == Integer.class) {
                    result[i] = Integer.valueOf(strings[i]);
                } else {
                    throw new AssertionError();
                }
            }
        } catch (NumberFormatException e) {
            result = null;
        }
        return result;
    }
}
