/*
 * Asks TacoModule for a SendingRecord on each get and throws NullPointerException if the module
 * returns null.
 */
package me.ele.sdk.taco.di.module;

import dagger.internal.Factory;

import me.ele.sdk.taco.socket.block.SendingRecord;

public final class TacoModule_SendingRecordFactory implements Factory<SendingRecord> {
  private final TacoModule module;

  public TacoModule_SendingRecordFactory(TacoModule module) {
    this.module = module;
  }

  @Override
  public SendingRecord get() {
    // A new SendingRecord per call here; sharing comes only from the component's ScopedProvider.
    SendingRecord provided = module.sendingRecord();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SendingRecord> create(TacoModule module) {
    return new TacoModule_SendingRecordFactory(module);
  }
}
