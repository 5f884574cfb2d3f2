package me.ele.mt.taco.core;

public final class BuildConfig {
  public static final String VERSION_NAME = "1.2.5";
}
