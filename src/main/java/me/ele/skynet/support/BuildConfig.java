package me.ele.skynet.support;

public final class BuildConfig {
  public static final String VERSION_NAME = "1.0";
}
