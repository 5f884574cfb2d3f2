/*
 * Runs a caller-supplied callback each time the screen turns on or off. register and unregister
 * attach and detach this receiver on the application context, and the register flag keeps it from
 * being registered twice.
 */
package me.ele.sdk.taco.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import me.ele.foundation.Application;

public class ScreenChange extends BroadcastReceiver {
  private Runnable runnable;
  /**
   * Records whether this instance is currently registered, so that repeated register calls do
   * nothing.
   */
  private boolean register = false;
  private IntentFilter filter;

  public ScreenChange(Runnable runnable) {
    this.filter = new IntentFilter();
    this.runnable = runnable;
    filter.addAction(Intent.ACTION_SCREEN_OFF);
    filter.addAction(Intent.ACTION_SCREEN_ON);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (runnable != null) {
      runnable.run();
    }
  }

  public void register() {
    if (register) {
      return;
    }
    register = true;
    Application.getApplicationContext().registerReceiver(this, filter);
  }

  /**
   * Exceptions from unregisterReceiver are swallowed, and the flag is cleared in every case, so a
   * second call does nothing.
   */
  public void unregister() {
    if (register) {
      try {
        Application.getApplicationContext().unregisterReceiver(this);
      } catch (Exception e) {
      }
    }
    register = false;
  }
}
