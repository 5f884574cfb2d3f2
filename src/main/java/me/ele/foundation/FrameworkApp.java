package me.ele.foundation;

import java.util.Locale;

/**
 * The app itself and the SDKs in it that keep their own online config and name themselves in what they send.
 */
public enum FrameworkApp {
    APP,
    TRACKER,
    CONFIGMANAGER,
    ABTESTING,
    UPGRADE_MANAGER,
    LOCATION,
    PAY,
    PUSH,
    IMAGE_URL_MANAGER,
    HTTP_DNS,
    USER_ACCOUNT,
    SKYNET;

    public String getAppName() {
        return name().toLowerCase(Locale.US);
    }
}
