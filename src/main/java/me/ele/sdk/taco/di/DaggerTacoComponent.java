/*
 * Fills the socket classes' fields from two modules: ConfigModule supplies the HttpConfig, and
 * TacoModule builds the heartbeat manager, retry strategy, sending record and SSL socket factory
 * from it. initialize creates providers first and then the members injectors that read them, and
 * each inject call hands its object to one injector. The four TacoModule-backed providers are
 * wrapped in ScopedProvider, so each object is created once per component and shared; the same
 * HeartbeatStrategyManger goes to both TacoMessageClient and SocketThread.
 */
package me.ele.sdk.taco.di;

import android.os.HandlerThread;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;

import me.ele.sdk.taco.di.module.ConfigModule;
import me.ele.sdk.taco.di.module.ConfigModule_HttpConfigFactory;
import me.ele.sdk.taco.di.module.HttpConfig;
import me.ele.sdk.taco.di.module.TacoModule;
import me.ele.sdk.taco.di.module.TacoModule_HeartbeatStrategyMangerFactory;
import me.ele.sdk.taco.di.module.TacoModule_RetryStrategyFactory;
import me.ele.sdk.taco.di.module.TacoModule_SSLSocketFactoryFactory;
import me.ele.sdk.taco.di.module.TacoModule_SendingRecordFactory;
import me.ele.sdk.taco.socket.block.DSocket;
import me.ele.sdk.taco.socket.block.DSocket_MembersInjector;
import me.ele.sdk.taco.socket.block.HeartbeatStrategyManger;
import me.ele.sdk.taco.socket.block.SendingRecord;
import me.ele.sdk.taco.socket.block.SocketThread;
import me.ele.sdk.taco.socket.block.SocketThread_MembersInjector;
import me.ele.sdk.taco.socket.block.TacoMessageClient;
import me.ele.sdk.taco.socket.block.TacoMessageClient_MembersInjector;
import me.ele.sdk.taco.socket.strategy.RetryStrategy;

public final class DaggerTacoComponent implements TacoComponent {
  private MembersInjector<TacoMessageClient> tacoMessageClientMembersInjector;
  private MembersInjector<SocketThread> socketThreadMembersInjector;
  private MembersInjector<DSocket> dSocketMembersInjector;
  private Provider<HttpConfig> httpConfigProvider;
  private Provider<HeartbeatStrategyManger> heartbeatStrategyMangerProvider;
  private Provider<SendingRecord> sendingRecordProvider;
  private Provider<RetryStrategy> retryStrategyProvider;
  private Provider<SSLSocketFactory> SSLSocketFactoryProvider;

  private DaggerTacoComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Not scoped: each get asks ConfigModule again, which returns the instance it was built with.
    this.httpConfigProvider = ConfigModule_HttpConfigFactory.create(builder.configModule);

    // Must be assigned before the two injectors that take it, because they capture the provider
    // value at creation; assigning it later would leave them holding null.
    this.heartbeatStrategyMangerProvider =
        ScopedProvider.create(
            TacoModule_HeartbeatStrategyMangerFactory.create(
                builder.tacoModule, httpConfigProvider));

    this.tacoMessageClientMembersInjector =
        TacoMessageClient_MembersInjector.create(heartbeatStrategyMangerProvider);

    this.sendingRecordProvider =
        ScopedProvider.create(TacoModule_SendingRecordFactory.create(builder.tacoModule));

    this.retryStrategyProvider =
        ScopedProvider.create(
            TacoModule_RetryStrategyFactory.create(builder.tacoModule, httpConfigProvider));

    // HandlerThread gets a no-op injector, so only SocketThread's own injected fields are filled.
    this.socketThreadMembersInjector =
        SocketThread_MembersInjector.create(
            MembersInjectors.<HandlerThread>noOp(),
            sendingRecordProvider,
            heartbeatStrategyMangerProvider,
            retryStrategyProvider);

    this.SSLSocketFactoryProvider =
        ScopedProvider.create(TacoModule_SSLSocketFactoryFactory.create(builder.tacoModule));

    this.dSocketMembersInjector = DSocket_MembersInjector.create(SSLSocketFactoryProvider);
  }

  /**
   * Each inject fills the given object's injected fields, with scoped values taken from this
   * component's caches.
   */
  @Override
  public void inject(TacoMessageClient tacoMessageClient) {
    tacoMessageClientMembersInjector.injectMembers(tacoMessageClient);
  }

  @Override
  public void inject(SocketThread socketThread) {
    socketThreadMembersInjector.injectMembers(socketThread);
  }

  @Override
  public void inject(DSocket dSocket) {
    dSocketMembersInjector.injectMembers(dSocket);
  }

  public static final class Builder {
    private ConfigModule configModule;
    private TacoModule tacoModule;

    private Builder() {}

    /**
     * configModule is required, while tacoModule defaults to a new TacoModule; calling build twice
     * yields two components with separate scoped instances.
     */
    public TacoComponent build() {
      if (configModule == null) {
        throw new IllegalStateException("configModule must be set");
      }
      if (tacoModule == null) {
        this.tacoModule = new TacoModule();
      }
      return new DaggerTacoComponent(this);
    }

    /**
     * Rejects null at once instead of waiting for build.
     */
    public Builder configModule(ConfigModule configModule) {
      if (configModule == null) {
        throw new NullPointerException("configModule");
      }
      this.configModule = configModule;
      return this;
    }
  }
}
