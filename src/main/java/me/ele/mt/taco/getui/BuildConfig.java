package me.ele.mt.taco.getui;

public final class BuildConfig {
  public static final String VERSION_NAME = "1.2.5";
}
