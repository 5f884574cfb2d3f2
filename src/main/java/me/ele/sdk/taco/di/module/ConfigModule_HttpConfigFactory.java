/*
 * Supplies ConfigModule's HttpConfig on each get without caching, and throws NullPointerException
 * if the module holds null.
 */
package me.ele.sdk.taco.di.module;

import dagger.internal.Factory;

public final class ConfigModule_HttpConfigFactory implements Factory<HttpConfig> {
  private final ConfigModule module;

  public ConfigModule_HttpConfigFactory(ConfigModule module) {
    this.module = module;
  }

  @Override
  public HttpConfig get() {
    // Re-read on every call, since DaggerTacoComponent does not scope this provider; the module
    // returns the same instance each time.
    HttpConfig provided = module.httpConfig();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<HttpConfig> create(ConfigModule module) {
    return new ConfigModule_HttpConfigFactory(module);
  }
}
