package me.ele.taco_socket;

public final class BuildConfig {
  public static final String VERSION_NAME = "1.2.5";
}
