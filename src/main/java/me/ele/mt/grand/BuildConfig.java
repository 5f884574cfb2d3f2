package me.ele.mt.grand;

public final class BuildConfig {
  public static final String VERSION_NAME = "0.2.0";
}
