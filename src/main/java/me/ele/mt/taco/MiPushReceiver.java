/*
 * Receives Xiaomi push SDK callbacks and forwards them to the MiPush singleton. Pass-through
 * payloads go to onReceiveMessage with true, and arrived notifications go there with false. A
 * clicked notification with content goes to onThirdNotificationClick, and then the app's launch
 * activity is started. Registration failures are only logged in onCommandResult, while
 * onReceiveRegisterResult hands the first command argument to onReceiveClientId when the result
 * code is 0.
 */
package me.ele.mt.taco;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import me.ele.mt.taco.common.AppUtils;
import me.ele.mt.taco.common.TacoLog;

/**
 * 小米 透传消息、点击通知栏
 */

public class MiPushReceiver extends PushMessageReceiver {

    private static final String TAG = "MiPushReceiver";

    //透传消息回调
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        TacoLog.d(TAG, "onReceivePassThroughMessage: " + message);
        if (message != null) {
            MiPush.getInstance().onReceiveMessage(true, message.getContent());
        }
    }

    //通知栏点击回调
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        TacoLog.d(TAG, "onNotificationMessageClicked: " + message);
        if (message != null && !TextUtils.isEmpty(message.getContent())) {
            MiPush.getInstance().onThirdNotificationClick(message.getContent());
        }
        // This runs even when the message is null or its content is empty, so every click brings
        // up the launch activity.
        AppUtils.startApp(context);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        TacoLog.d(TAG, "onNotificationMessageArrived: " + message);
        if (message != null) {
            // false marks a notification that the SDK displayed, as opposed to the true passed for
            // pass-through messages.
            MiPush.getInstance().onReceiveMessage(false, message.getContent());
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        TacoLog.d(TAG, "onCommandResult: " + message);
        String command = message.getCommand();
        if (TextUtils.equals(command, "register")) {
            // Only a nonzero result for the register command is reported here; other commands and
            // successful registration produce no action.
            if (message.getResultCode() != 0L) {
                TacoLog.e(TAG, " 小米推送 注册失败 ");
            }
        }
    }

    /**
     * Called on register result Callback
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        TacoLog.d(TAG, "onReceiveRegisterResult: " + message);
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // cmdArg1 is null when the argument list is null or empty, so a successful registration
        // without arguments passes null to onReceiveClientId.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // 注册成功后回传 clientId
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                MiPush.getInstance().onReceiveClientId(cmdArg1);
            }
        }
    }

}
