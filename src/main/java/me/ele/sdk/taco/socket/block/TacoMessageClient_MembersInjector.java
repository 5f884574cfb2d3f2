/*
 * Dagger members injector for TacoMessageClient. injectMembers rejects a null instance with
 * NullPointerException, then sets heartbeatStrategy from its provider; create is a static factory
 * for the injector.
 */
package me.ele.sdk.taco.socket.block;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TacoMessageClient_MembersInjector implements MembersInjector<TacoMessageClient> {
  private final Provider<HeartbeatStrategyManger> heartbeatStrategyProvider;

  public TacoMessageClient_MembersInjector(
      Provider<HeartbeatStrategyManger> heartbeatStrategyProvider) {
    this.heartbeatStrategyProvider = heartbeatStrategyProvider;
  }

  @Override
  public void injectMembers(TacoMessageClient instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every injection; whether the instance is shared depends on its
    // scoping.
    instance.heartbeatStrategy = heartbeatStrategyProvider.get();
  }

  public static MembersInjector<TacoMessageClient> create(
      Provider<HeartbeatStrategyManger> heartbeatStrategyProvider) {
    return new TacoMessageClient_MembersInjector(heartbeatStrategyProvider);
  }
}
