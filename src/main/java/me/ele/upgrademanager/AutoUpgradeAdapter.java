package me.ele.upgrademanager;

import java.util.Collections;
import java.util.Map;

import me.ele.foundation.EnvManager;

/**
 * 自动升级 Adapted
 *
 */
public abstract class AutoUpgradeAdapter {

  /**
   * 用于选择性升级
   */
  public Map<String, String> conditions() {
    return Collections.emptyMap();
  }

  /**
   * @return 升级所使用的环境
   */
  public UpgradeEnv env() {
    return EnvManager.isProduction() ? UpgradeEnv.PRODUCTION : UpgradeEnv.TESTING;
  }

  /**
   * @see UpgradeEnv.Path
   */
  public UpgradeEnv.Path path() {
    return UpgradeEnv.Path.LATEST;
  }

  /**
   * 升级结果回调
   *
   * @param appVersionInfo {@link AppVersionInfo#isForceUpgrade()} == false 表示非强制升级
   */
  public abstract void onResult(AppVersionInfo appVersionInfo);
}
