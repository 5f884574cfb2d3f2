/*
 * Handles the broadcast fired when a pushed notification is tapped. create wraps a notification id
 * into an intent aimed at this receiver, and onReceive sends an open acknowledgement for a
 * non-empty id, then brings up the app's launch activity.
 */
package me.ele.sdk.taco.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import me.ele.foundation.Application;
import me.ele.mt.dlogger.ILogger;
import me.ele.mt.taco.common.L;
import me.ele.sdk.taco.TacoSocket;

public class NotificationClickReceiver extends BroadcastReceiver {
  /**
   * The intent names this class explicitly, and onReceive reads the id back from the same
   * "extra_data" key.
   */
  public static Intent create(String data) {
    Intent intent = new Intent(Application.getApplicationContext(), NotificationClickReceiver.class);
    intent.setAction("me.ele.mt.taco.notification.click");
    intent.putExtra("extra_data", data);
    return intent;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    ILogger logger = L.getLogger("NotificationClickReceiver");
    logger.d(" onReceive " + intent);
    String notificationId = intent.getStringExtra("extra_data");
    if(!TextUtils.isEmpty(notificationId)){
      TacoSocket.getInstance().sendOpenAck(notificationId);
    }
    // The app is launched whether or not an id was present, so a tap on a notification without an
    // id still opens the app.
    context.startActivity(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
  }
}
