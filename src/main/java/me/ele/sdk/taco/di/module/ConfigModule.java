/*
 * Returns the HttpConfig it was constructed with; a null one makes the factory's get throw.
 */
package me.ele.sdk.taco.di.module;

public class ConfigModule {

  private HttpConfig httpConfig;

  public ConfigModule(HttpConfig httpConfig) {
    this.httpConfig = httpConfig;
  }

  public HttpConfig httpConfig() {
    return  httpConfig;
  }
}
