package me.ele.sdk_xiaomi;

public final class BuildConfig {
  public static final String VERSION_NAME = "1.2.5";
}
