/*
 * Background service that owns the TacoMessageClient and drives it through commands. Each static
 * helper starts the service with an integer "op" extra, and onStartCommand dispatches on that
 * code. The start path saves the TacoSocketConfig to a cache. The restart, reshard and open-ack
 * paths read that cache back, so their callers never pass a config. Heartbeat, foreground,
 * background and reshard only reach the client when one exists and reports itself enabled.
 */
package me.ele.sdk.taco.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import me.ele.foundation.Application;
import me.ele.mt.dlogger.ILogger;
import me.ele.mt.taco.common.L;
import me.ele.sdk.taco.commom.ServiceCompat;
import me.ele.sdk.taco.socket.TacoSocketConfig;
import me.ele.sdk.taco.socket.block.TacoMessageClient;

public class TacoService extends Service {
  private static final int CMD_START = 1;
  private static final int CMD_STOP = 2;
  private static final int CMD_RESTART = 3;
  private static final int CMD_FOREGROUND = 4;
  private static final int CMD_BACKGROUND = 5;
  private static final int CMD_HEARTBEAT = 6;
  private static final int CMD_RESHARD = 7;
  private static final int CMD_OPEN_ACK = 8;

  private ILogger logger;
  private TacoMessageClient tacoMessageClient;


  /**
   * The service is started only if config.putIntent returns true. Otherwise the call does nothing.
   */
  public static void start(TacoSocketConfig config) {
    final Intent intent = new Intent(Application.getApplicationContext(), TacoService.class);
    if (config.putIntent(intent)) {
      intent.putExtra("op", CMD_START);
      ServiceCompat.startService(intent);
    }
  }

  public static void stop() {
    final Intent intent = new Intent(Application.getApplicationContext(), TacoService.class);
    intent.putExtra("op", CMD_STOP);
    ServiceCompat.startService(intent);
  }

  /**
   * The two message extras are added only when messageId is non-null. If they are absent,
   * onStartCommand reads isNotification as false and messageId as null.
   */
  public static void restart(boolean isNotification,String messageId) {
    final Intent intent = new Intent(Application.getApplicationContext(), TacoService.class);
    intent.putExtra("op", CMD_RESTART);
    if (messageId != null) {
      intent.putExtra("isNotification",isNotification);
      intent.putExtra("messageId", messageId);
    }
    ServiceCompat.startService(intent);
  }

  public static void background() {
    final Intent intent = new Intent(Application.getApplicationContext(), TacoService.class);
    intent.putExtra("op", CMD_BACKGROUND);
    ServiceCompat.startService(intent);
  }

  public static void foreground() {
    final Intent intent = new Intent(Application.getApplicationContext(), TacoService.class);
    intent.putExtra("op", CMD_FOREGROUND);
    ServiceCompat.startService(intent);
  }

  public static void heartbeat() {
    final Intent intent = new Intent(Application.getApplicationContext(), TacoService.class);
    intent.putExtra("op", CMD_HEARTBEAT);
    ServiceCompat.startService(intent);
  }



  public TacoService() {
    logger = L.getLogger("TacoService");
  }

  @Override
  public void onCreate() {
    super.onCreate();
    logger.d("TacoService.onCreate");
  }

  @Override
  public IBinder onBind(Intent intent) {
    throw new UnsupportedOperationException("Not yet implemented");
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // A null intent is ignored, and START_NOT_STICKY is returned.
    if (intent == null) {
      return START_NOT_STICKY;
    }
    int command = intent.getIntExtra("op", 0);
    switch (command) {
      case CMD_START:
        logger.trace("CMD_START");
        start(intent);
        // START_REDELIVER_INTENT makes the system redeliver this intent, which holds the config,
        // if the process is killed.
        return START_REDELIVER_INTENT;
      case CMD_STOP:
        logger.trace("CMD_STOP  ");
        // Stop clears the cached config before stopping the client. The client reference itself is
        // kept.
        TacoSocketConfig.clean();
        stopSocket();
        break;
      case CMD_RESTART:
        logger.trace("CMD_RESTART  ");
        String messageId = intent.getStringExtra("messageId");
        boolean isNotification = intent.getBooleanExtra("isNotification",false);
        TacoSocketConfig config = TacoSocketConfig.fromCache();
        if (config != null) {
          // A notification is acked as type 3 and a plain message as type 2. Type 3 is also used
          // for open acks below.
          int ackType = isNotification ? 3 : 2;
          // With an empty id, the client is stopped and started again. With an id, startSocket
          // keeps a matching enabled client and only sends the ack. For example, restart(false,
          // "m1") gives ackType 2, reuses the client and acks "m1".
          if (TextUtils.isEmpty(messageId)) {
            restartSocket(config,ackType,messageId);
          } else {
            startSocket(config,ackType,messageId);
          }
        }
        break;
      case CMD_FOREGROUND:
        logger.trace("CMD_FOREGROUND");
        setForeground();
        return START_STICKY;
      case CMD_BACKGROUND:
        logger.trace("CMD_BACKGROUND ");
        setBackground();
        return START_STICKY;
      case CMD_HEARTBEAT:
        logger.trace("CMD_HEARTBEAT ");
        setHeartbeat();
        return START_STICKY;
      case CMD_RESHARD:
        logger.trace("CMD_RESHARD");
        String shardingKey = intent.getStringExtra("sharding_key");
        String shadingVal = intent.getStringExtra("shading_val");
        // Both reshard values must be non-empty. The cache is updated first so that later restarts
        // use the new sharding, and then the live client is told.
        if (TextUtils.isEmpty(shardingKey) || TextUtils.isEmpty(shadingVal)) {
          return START_STICKY;
        }
        TacoSocketConfig conf = TacoSocketConfig.fromCache();
        if (conf != null) {
          conf.shardingKey = shardingKey;
          conf.shadingVal = shadingVal;
          conf.saveConfigCache();
        }
        setReshard(shardingKey, shadingVal);
        return START_STICKY;
      case CMD_OPEN_ACK:
        TacoSocketConfig configCache = TacoSocketConfig.fromCache();
        String openAckId = intent.getStringExtra("open_ack_id");
        // The open ack needs a valid cached config and a non-empty id. startSocket creates a
        // client if needed and then acks the id with type 3.
        if (configCache != null && configCache.isValid() && !TextUtils.isEmpty(openAckId)) {
          startSocket(configCache,3,openAckId);
          return START_STICKY;
        }
        return START_STICKY;
      default:
        break;
    }
    // Stop, restart and unknown op codes end here and return START_NOT_STICKY.
    return START_NOT_STICKY;
  }

  /**
   * The config is saved before the socket starts, so that later restart, reshard and open-ack
   * commands can load it with fromCache.
   */
  private void start(Intent intent) {
    TacoSocketConfig config = TacoSocketConfig.fromIntent(intent);
    if (config != null && config.isValid()) {
      config.saveConfigCache();
      startSocket(config);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    logger.d("TacoService.onDestroy");
  }


  private boolean isEnableSocket() {
    return tacoMessageClient != null && tacoMessageClient.isEnable();
  }

  private void setReshard(String shardingKey, String shadingVal) {
    if (isEnableSocket()) {
      tacoMessageClient.reshard(shardingKey, shadingVal);
    }
  }

  private void setHeartbeat() {
    if (isEnableSocket()) {
      tacoMessageClient.heartbeat();
    }
  }

  private void setBackground() {
    if (isEnableSocket()) {
      tacoMessageClient.setBackground();
    }
  }

  private void setForeground() {
    if (isEnableSocket()) {
      tacoMessageClient.setForeground();
    }
  }

  private void restartSocket(TacoSocketConfig config,int ackType,String messageId) {
    stopSocket();
    startSocket(config,ackType,messageId);
  }

  private void startSocket(TacoSocketConfig config) {
    startSocket(config,-1,null);
  }

  /**
   * If an enabled client exists, it is stopped and replaced only when isSame reports a different
   * config. If the new config is invalid, it is left null. If there is no enabled client, a new
   * one is created whenever the config is valid. The ack is sent only when an id is present and a
   * client exists, so startSocket(config), which passes -1 and null, never acks.
   */
  private void startSocket(TacoSocketConfig config,int ackType,String messageId) {
    if (isEnableSocket()) {
      if (!tacoMessageClient.isSame(config)) {
        tacoMessageClient.stop();
        tacoMessageClient = null;
        if (config.isValid()) {
          tacoMessageClient = new TacoMessageClient(config);
          tacoMessageClient.start();
        }
      }
    } else {
      if (config.isValid()) {
        tacoMessageClient = new TacoMessageClient(config);
        tacoMessageClient.start();
      }
    }
    if(!TextUtils.isEmpty(messageId) && tacoMessageClient != null){
      tacoMessageClient.ackMessageId(ackType,messageId);
    }
  }

  /**
   * The stopped client stays referenced. After this, isEnableSocket depends on what that client's
   * isEnable returns.
   */
  private void stopSocket() {
    if (tacoMessageClient != null) {
      tacoMessageClient.stop();
    }
  }

  /**
   * Routes a notification-tap acknowledgement through CMD_OPEN_ACK, so that it uses the cached
   * config.
   */
  public static void sendOpenAck(String notificationId) {
    ServiceCompat.startService(new Intent(Application.getApplicationContext(), TacoService.class).putExtra("op", CMD_OPEN_ACK)
        .putExtra("open_ack_id", notificationId));
  }

}
