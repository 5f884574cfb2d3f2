package me.ele.android.tms.driver;

public final class BuildConfig {
  public static final String VERSION_NAME = "1.1.5";
}
