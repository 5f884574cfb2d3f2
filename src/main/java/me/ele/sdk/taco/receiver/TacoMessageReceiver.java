/*
 * Moves protobuf-encoded socket data to TacoSocket by broadcasting it to this receiver.
 * receiveMessage packs the bytes together with notification and compat flags. onReceive uses those
 * flags to parse the bytes as a RawMessage, a Message or a Notification, then forwards the id,
 * topic, payload and meta to TacoSocket.onReceiveMessage. A Notification can also produce a system
 * notification, but only while notifications are enabled and the app is in the background.
 * tokenError sends a separate op through the same receiver, which reports a token error to
 * TacoSocket.
 */
package me.ele.sdk.taco.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;

import me.ele.foundation.Application;
import me.ele.mt.dlogger.ILogger;
import me.ele.mt.taco.common.AppStateObservable;
import me.ele.mt.taco.common.L;
import me.ele.mt.taco.common.NotificationHelper;
import me.ele.sdk.taco.NotificationCenter;
import me.ele.sdk.taco.TacoSocket;

import payload.Payload;

public class TacoMessageReceiver extends BroadcastReceiver {
  private static final String ACTION = "me.ele.mt.taco.message";
  private static final String EXTRA_OP = "extra_op";
  private static final String EXTRA_DATA = "extra_data";
  private static final String EXTRA_NOTIFICATION = "extra_is_notification";
  private static final String EXTRA_OP_MESSAGE = "extra_op_message";
  private static final String EXTRA_COMPAT = "extra_compat";
  private static final String EXTRA_OP_TOKEN_ERROR = "extra_op_token_error";

  private static int id = 662442;
  private ILogger logger;
  /**
   * Caches the package's application icon after the first lookup, so later notifications skip the
   * PackageManager call. A value of 0 means no icon has been resolved yet.
   */
  private int appIcon = 0;

  public TacoMessageReceiver() {
    logger = L.getLogger("TacoMessageReceiver");
  }

  public static void receiveMessage(final boolean notification, final byte[] message) {
    receiveMessage(notification, message, false);
  }

  /**
   * The compat flag takes precedence over the notification flag. If compat is true, the bytes are
   * always parsed as a RawMessage.
   */
  public static void receiveMessage(final boolean notification, final byte[] message, final boolean compat) {
    Intent intent = new Intent(Application.getApplicationContext(), TacoMessageReceiver.class);
    intent.setAction(ACTION);
    intent.putExtra(EXTRA_OP, EXTRA_OP_MESSAGE);
    intent.putExtra(EXTRA_DATA, message);
    intent.putExtra(EXTRA_NOTIFICATION, notification);
    intent.putExtra(EXTRA_COMPAT, compat);
    Application.getApplicationContext().sendBroadcast(intent);
  }

  /**
   * This intent carries only the action and names no component, so it reaches whichever receivers
   * are registered for that action.
   */
  public static void tokenError() {
    Intent intent = new Intent(ACTION);
    intent.putExtra(EXTRA_OP, EXTRA_OP_TOKEN_ERROR);
    Application.getApplicationContext().sendBroadcast(intent);
  }


  @Override
  public void onReceive(Context context, Intent intent) {
    String op = intent.getStringExtra(EXTRA_OP);
    logger.d("onReceive, op: " + op);
    // An intent that has no op extra is ignored.
    if (op == null) {
      return;
    }
    switch (op) {
      case EXTRA_OP_MESSAGE:
        try {
          boolean notification = intent.getBooleanExtra(EXTRA_NOTIFICATION, false);
          boolean compat = intent.getBooleanExtra(EXTRA_COMPAT, false);
          logger.d("onReceiveMessage, notification: " + notification + ", compat: " + compat);
          // A compat message is forwarded as a non-notification and carries no topic or meta.
          if (compat) {
            Payload.RawMessage message = Payload.RawMessage.parseFrom(intent.getByteArrayExtra(EXTRA_DATA));
            onMessage(false, message.getId(), null, message.getData().toByteArray(), null);
            return;
          }
          if (!notification) {
            Payload.Message message = Payload.Message.parseFrom(intent.getByteArrayExtra(EXTRA_DATA));
            onMessage(false, message.getId(), message.getTopic(), message.getPayload().toByteArray(), message.getMeta());
            return;
          }
          Payload.Notification pushNotification = Payload.Notification.parseFrom(intent.getByteArrayExtra(EXTRA_DATA));
          // The notification is forwarded to TacoSocket even when no system notification is shown.
          if (NotificationHelper.notificationEnable() && AppStateObservable.getInstance().isBackground()) {
            sendNotification(context, pushNotification);
          }
          logger.d("onReceiveMessage, notification id: " + pushNotification.getId() + ", topic: " + pushNotification.getTopic());
          onMessage(true, pushNotification.getId(), pushNotification.getTopic(), pushNotification.getPayload().toByteArray(), pushNotification.getMeta());
        } catch (InvalidProtocolBufferException e) {
          logger.d(Log.getStackTraceString(e));
        }
        break;
      case EXTRA_OP_TOKEN_ERROR:
        TacoSocket.getInstance().onReceiveError("error_token_error");
        break;
      default:
    }
  }

  /**
   * Any NameNotFoundException or RuntimeException raised here is swallowed. The notification is
   * then dropped, but onReceive still forwards the message afterwards.
   */
  private void sendNotification(Context context, Payload.Notification pushNotification) {
    try {
      // The icon is chosen in this order: the icon configured in NotificationCenter, then the
      // cached value, then the package's application icon. If all three are 0, no notification is
      // posted.
      int appIcon = NotificationCenter.getNotificationIconRes();
      if (appIcon == 0) {
        appIcon = this.appIcon;
      }
      if (appIcon == 0) {
        appIcon = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.icon;
        this.appIcon = appIcon;
      }
      if (appIcon == 0) {
        return;
      }
      NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

      // The id is the current time in milliseconds truncated to an int. Notifications posted in
      // different milliseconds therefore get different ids and do not replace each other.
      int notificationId = ((int) System.currentTimeMillis());
      Intent intent = NotificationClickReceiver.create(pushNotification.getId());
      // The notification's id is the request code, so each notification has its own PendingIntent
      // and a tap acks that notification's message id.
      PendingIntent contentIntent =
          PendingIntent.getBroadcast(context, notificationId, intent,
              PendingIntent.FLAG_UPDATE_CURRENT);

      // This builder posts on the "taco" channel and shows the alert text as both the ticker and
      // the content text. Auto-cancel removes the notification when it is tapped.
      NotificationCompat.Builder mBuilder =
          new NotificationCompat.Builder(context, "taco")
              .setSmallIcon(appIcon)
              .setTicker(pushNotification.getAlert())
              .setContentTitle(pushNotification.getTitle())
              .setContentText(pushNotification.getAlert())
              .setAutoCancel(true)
              .setContentIntent(contentIntent);
      pushNotification.hasExt();


      NotificationFix.notify(manager, notificationId, mBuilder.build());

      logger.d("send notify ");
    } catch (PackageManager.NameNotFoundException e) {
      // Package name not found
    } catch (RuntimeException e) {
    }
  }

  /**
   * This is the single point where parsed data is handed to the TacoSocket singleton.
   */
  private void onMessage(boolean notification, String messageId, String topic, byte[] message, Payload.Meta meta) {
    TacoSocket.getInstance().onReceiveMessage(notification, messageId, topic, message, meta);
  }
}
