package me.ele.mt.taco;

public final class BuildConfig {
  // 这里填写发布的版本号
  public static final String VERSION_NAME = "1.2.5";
}
