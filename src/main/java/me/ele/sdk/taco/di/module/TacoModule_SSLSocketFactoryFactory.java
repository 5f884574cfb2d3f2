/*
 * Returns TacoModule's SSLSocketFactory and throws NullPointerException when the module yields
 * null.
 */
package me.ele.sdk.taco.di.module;

import dagger.internal.Factory;

import javax.net.ssl.SSLSocketFactory;

public final class TacoModule_SSLSocketFactoryFactory implements Factory<SSLSocketFactory> {
  private final TacoModule module;

  public TacoModule_SSLSocketFactoryFactory(TacoModule module) {
    this.module = module;
  }

  @Override
  public SSLSocketFactory get() {
    // Asked once per component, since DaggerTacoComponent caches the result through
    // ScopedProvider.
    SSLSocketFactory provided = module.SSLSocketFactory();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SSLSocketFactory> create(TacoModule module) {
    return new TacoModule_SSLSocketFactoryFactory(module);
  }
}
