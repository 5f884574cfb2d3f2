/*
 * Lists the SDKs known to the config manager, each pairing a public SDK name with the Java package
 * that holds its generated BuildConfig class. getVersion reads that class's VERSION_NAME field by
 * reflection on the first call and keeps the answer in the constant. from translates a
 * FrameworkApp value into the matching constant, so callers can go from an app identifier to a
 * name and version pair.
 */
package me.ele.configmanager;

import java.lang.reflect.Field;

import me.ele.common.Debuger;
import me.ele.foundation.FrameworkApp;

public enum RegisteredSdk {
    GANDALF("me.ele.sdk.gandalf", "me.ele.gandalf"),
    CONFIG_MANAGER("me.ele.sdk.configmanager", "me.ele.configmanager"),
    ABTESTING("me.ele.sdk.abtesting", "me.ele.abtesting"),
    UPGRADE_MANAGER("me.ele.sdk.upgrademanager", "me.ele.upgrademanager"),
    LOCATION("me.ele.sdk.location", "me.ele.location"),
    PAY("me.ele.sdk.pay", "me.ele.pay"),
    PUSH("me.ele.sdk.push", "me.ele.push"),
    IMAGE_URL_MANAGER("me.ele.sdk.imageurlmanager", "me.ele.imageurlmanager"),
    HTTP_DNS("me.ele.sdk.httpdns", "me.ele.httpdns"),
    USER_ACCOUNT("me.ele.sdk.useraccount", "me.ele.useraccount"),
    SKYNET("me.ele.sdk.skynet", "me.ele.skynet"),
    ANDURIL_PATCH("me.ele.sdk.andurilpatch", "me.ele.patch");

    private final String name;
    /**
     * Filled lazily by getVersion: null means the version has not been looked up yet, while the
     * empty string records a failed lookup so that reflection is not tried again.
     */
    private String version;
    private final String packagePrefix;

    RegisteredSdk(String name, String packagePrefix) {
        this.name = name;
        this.packagePrefix = packagePrefix;
    }

    public String getSdkName() {
        return this.name;
    }

    public String getVersion() {
        if (version != null) return version;
        try {
            // The class name is built from the prefix, so GANDALF looks up
            // me.ele.gandalf.BuildConfig. A missing class, a missing or non-public field, or a
            // value that is not a String each end in the catch below.
            Class<?> buildConfig = Class.forName(packagePrefix + ".BuildConfig");
            Field versionName = buildConfig.getField("VERSION_NAME");
            version = (String) versionName.get(null);
        } catch (Exception e) {
            Debuger.debug("RegisteredSdk", "can't get version", e);
            version = "";
        }
        return version;
    }

    /**
     * Each FrameworkApp case named in the switch maps to one constant, and TRACKER maps to
     * GANDALF. Any other value throws AssertionError instead of returning null.
     */
    public static RegisteredSdk from(FrameworkApp app) {
        switch (app) {
            case TRACKER:
                return GANDALF;
            case CONFIGMANAGER:
                return CONFIG_MANAGER;
            case ABTESTING:
                return ABTESTING;
            case UPGRADE_MANAGER:
                return UPGRADE_MANAGER;
            case LOCATION:
                return LOCATION;
            case PAY:
                return PAY;
            case PUSH:
                return PUSH;
            case IMAGE_URL_MANAGER:
                return IMAGE_URL_MANAGER;
            case HTTP_DNS:
                return HTTP_DNS;
            case USER_ACCOUNT:
                return USER_ACCOUNT;
            case SKYNET:
                return SKYNET;
            default:
                throw new AssertionError();
        }
    }
}
