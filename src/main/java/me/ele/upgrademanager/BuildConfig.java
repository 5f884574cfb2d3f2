package me.ele.upgrademanager;

public final class BuildConfig {
  public static final String VERSION_NAME = "2.4.1";
}
