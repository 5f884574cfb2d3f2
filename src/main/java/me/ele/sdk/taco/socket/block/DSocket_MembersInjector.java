/*
 * Injects DSocket's lazy TLS socket factory field. Each injected instance gets a new
 * DoubleCheckLazy over the provider, which calls the provider on the first get and returns that
 * same factory on later calls for that instance.
 */
package me.ele.sdk.taco.socket.block;

import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;

public final class DSocket_MembersInjector implements MembersInjector<DSocket> {
  private final Provider<SSLSocketFactory> sslSocketFactoryLazyProvider;

  public DSocket_MembersInjector(Provider<SSLSocketFactory> sslSocketFactoryLazyProvider) {
    this.sslSocketFactoryLazyProvider = sslSocketFactoryLazyProvider;
  }

  @Override
  public void injectMembers(DSocket instance) {
    // Rejects null so that the failure names its cause.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sslSocketFactoryLazy = DoubleCheckLazy.create(sslSocketFactoryLazyProvider);
  }

  public static MembersInjector<DSocket> create(
      Provider<SSLSocketFactory> sslSocketFactoryLazyProvider) {
    return new DSocket_MembersInjector(sslSocketFactoryLazyProvider);
  }
}
