package me.ele.configmanager;

public final class BuildConfig {
  public static final String VERSION_NAME = "1.1.1";
}
