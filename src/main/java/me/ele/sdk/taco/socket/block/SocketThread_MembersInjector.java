/*
 * Dagger members injector for SocketThread. injectMembers runs the HandlerThread supertype
 * injector, then assigns record, heartbeatStrategy and retryStrategy from their providers. A null
 * instance is rejected with NullPointerException before any field is set.
 */
package me.ele.sdk.taco.socket.block;

import android.os.HandlerThread;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.sdk.taco.socket.strategy.RetryStrategy;

public final class SocketThread_MembersInjector implements MembersInjector<SocketThread> {
  /**
   * Injector for the HandlerThread part of SocketThread; it runs before the subclass fields are
   * assigned.
   */
  private final MembersInjector<HandlerThread> supertypeInjector;
  private final Provider<SendingRecord> recordProvider;
  private final Provider<HeartbeatStrategyManger> heartbeatStrategyProvider;
  private final Provider<RetryStrategy> retryStrategyProvider;

  public SocketThread_MembersInjector(
      MembersInjector<HandlerThread> supertypeInjector,
      Provider<SendingRecord> recordProvider,
      Provider<HeartbeatStrategyManger> heartbeatStrategyProvider,
      Provider<RetryStrategy> retryStrategyProvider) {
    this.supertypeInjector = supertypeInjector;
    this.recordProvider = recordProvider;
    this.heartbeatStrategyProvider = heartbeatStrategyProvider;
    this.retryStrategyProvider = retryStrategyProvider;
  }

  @Override
  public void injectMembers(SocketThread instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The providers are asked again on each call. Whether that yields shared or new instances
    // depends on how the providers are scoped.
    instance.record = recordProvider.get();
    instance.heartbeatStrategy = heartbeatStrategyProvider.get();
    instance.retryStrategy = retryStrategyProvider.get();
  }

  /**
   * Static factory taking the same four arguments as the constructor.
   */
  public static MembersInjector<SocketThread> create(
      MembersInjector<HandlerThread> supertypeInjector,
      Provider<SendingRecord> recordProvider,
      Provider<HeartbeatStrategyManger> heartbeatStrategyProvider,
      Provider<RetryStrategy> retryStrategyProvider) {
    return new SocketThread_MembersInjector(supertypeInjector, recordProvider, heartbeatStrategyProvider, retryStrategyProvider);
  }
}
