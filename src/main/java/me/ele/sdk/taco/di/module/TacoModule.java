/*
 * Creates the socket layer's shared objects, each method building a new instance per call; the
 * component's ScopedProvider limits that to once per component.
 */
package me.ele.sdk.taco.di.module;

import javax.net.ssl.SSLSocketFactory;

import me.ele.common.SSL;
import me.ele.sdk.taco.socket.block.HeartbeatStrategyManger;
import me.ele.sdk.taco.socket.block.SendingRecord;
import me.ele.sdk.taco.socket.strategy.RetryStrategy;

public class TacoModule {

  public SendingRecord sendingRecord() {
    return new SendingRecord();
  }

  public SSLSocketFactory SSLSocketFactory() {
    return SSL.get();
  }

  public RetryStrategy retryStrategy(HttpConfig httpConfig) {
    // Intervals are read when the strategy is built, so a cached instance does not see later
    // config changes.
    return new RetryStrategy(httpConfig.retryStrategyConfig());
  }

  public HeartbeatStrategyManger heartbeatStrategyManger(HttpConfig httpConfig) {
    return new HeartbeatStrategyManger(httpConfig);
  }
}
