/*
 * Builds a HeartbeatStrategyManger from TacoModule, asking the HttpConfig provider for the config
 * on each get, and throws NullPointerException when the module returns null.
 */
package me.ele.sdk.taco.di.module;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.sdk.taco.socket.block.HeartbeatStrategyManger;

public final class TacoModule_HeartbeatStrategyMangerFactory
    implements Factory<HeartbeatStrategyManger> {
  private final TacoModule module;
  private final Provider<HttpConfig> httpConfigProvider;

  public TacoModule_HeartbeatStrategyMangerFactory(
      TacoModule module, Provider<HttpConfig> httpConfigProvider) {
    this.module = module;
    this.httpConfigProvider = httpConfigProvider;
  }

  @Override
  public HeartbeatStrategyManger get() {
    // DaggerTacoComponent wraps this factory in ScopedProvider, so this runs once per component
    // and later gets reuse the first result.
    HeartbeatStrategyManger provided = module.heartbeatStrategyManger(httpConfigProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<HeartbeatStrategyManger> create(
      TacoModule module, Provider<HttpConfig> httpConfigProvider) {
    return new TacoModule_HeartbeatStrategyMangerFactory(module, httpConfigProvider);
  }
}
