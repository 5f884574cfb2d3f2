package me.ele.gandalf;

public final class BuildConfig {
  public static final String VERSION_NAME = "2.4.2";
}
