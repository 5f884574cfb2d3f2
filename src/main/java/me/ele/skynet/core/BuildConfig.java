package me.ele.skynet.core;

public final class BuildConfig {
  public static final String VERSION_NAME = "1.0";
}
