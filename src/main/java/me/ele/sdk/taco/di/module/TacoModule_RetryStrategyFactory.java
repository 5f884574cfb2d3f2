/*
 * Builds a RetryStrategy from TacoModule with the config fetched on each get, and throws
 * NullPointerException when the module returns null.
 */
package me.ele.sdk.taco.di.module;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.sdk.taco.socket.strategy.RetryStrategy;

public final class TacoModule_RetryStrategyFactory implements Factory<RetryStrategy> {
  private final TacoModule module;
  private final Provider<HttpConfig> httpConfigProvider;

  public TacoModule_RetryStrategyFactory(
      TacoModule module, Provider<HttpConfig> httpConfigProvider) {
    this.module = module;
    this.httpConfigProvider = httpConfigProvider;
  }

  @Override
  public RetryStrategy get() {
    // Under the component's ScopedProvider only the first get reaches here, so the intervals are
    // fixed at that moment.
    RetryStrategy provided = module.retryStrategy(httpConfigProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RetryStrategy> create(
      TacoModule module, Provider<HttpConfig> httpConfigProvider) {
    return new TacoModule_RetryStrategyFactory(module, httpConfigProvider);
  }
}
