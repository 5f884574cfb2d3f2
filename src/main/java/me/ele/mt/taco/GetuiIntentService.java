/*
 * Receives callbacks from the Getui service registered in GeTui.init and forwards them to the
 * GeTui singleton. Client ids go to onReceiveClientId. A pass-through payload is reported both as
 * a received message and as a notification click. The other callbacks are only logged.
 */
package me.ele.mt.taco;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import me.ele.mt.taco.common.TacoLog;

public class GetuiIntentService extends GTIntentService {

    /**
     * Android creates services through their public no-argument constructor, so this one must
     * stay.
     */
    public GetuiIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        TacoLog.d("GetuiIntentService", "onReceiveServicePid: " + pid);
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        TacoLog.d("GetuiIntentService", "onReceiveClientId: " + clientId);
        GeTui.getInstance().onReceiveClientId(clientId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        TacoLog.d("GetuiIntentService", "onHandleIntent: " + intent);
        // This override only logs, and the base class still handles the intent.
        super.onHandleIntent(intent);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        // A null message or payload is dropped. The payload is decoded with the platform default
        // charset for the log only; the raw bytes go to both onReceiveMessage, with flag true, and
        // onThirdNotificationClick.
        if(gtTransmitMessage != null && gtTransmitMessage.getPayload() != null) {
            TacoLog.d("GetuiIntentService",
                    "onReceiveMessageData: " + new String(gtTransmitMessage.getPayload()));
            GeTui.getInstance().onReceiveMessage(true, gtTransmitMessage.getPayload());
            GeTui.getInstance().onThirdNotificationClick(gtTransmitMessage.getPayload());
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        TacoLog.d("GetuiIntentService", "onReceiveOnlineState: " + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        TacoLog.d("GetuiIntentService", "onReceiveCommandResult: " + gtCmdMessage);
    }
}
