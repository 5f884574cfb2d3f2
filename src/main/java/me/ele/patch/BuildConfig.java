package me.ele.patch;

/**
 * The build config.
 */
public final class BuildConfig {

    public static final String VERSION_NAME = "0.9.1";
}
