/*
 * Receives Meizu push SDK callbacks and forwards them to the MeizuPush singleton. Registration
 * callbacks supply the push id, and a successful unregister clears it. Pass-through messages,
 * whether plain strings or older Intent extras turned into JSON, are delivered with flag true. A
 * notification arrival delivers its custom content with flag false. A click forwards non-empty
 * custom content and then launches the app.
 */
package me.ele.mt.taco;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import me.ele.mt.taco.common.AppUtils;
import me.ele.mt.taco.common.TacoLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MeizuPushReceiver extends MzPushMessageReceiver {
    @Override
    public void onRegister(Context context, String pushId) {
        TacoLog.d("MeizuPushReceiver", "onRegister: " + pushId);
        // onRegister and onRegisterStatus both feed onPushId, so the same id can arrive twice, and
        // each time push is switched on and the alias resubscribed.
        MeizuPush.getInstance().onPushId(pushId);
    }

    @Override
    public void onUnRegister(Context context, boolean success) {
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        TacoLog.d("MeizuPushReceiver", "onPushStatus: " + pushSwitchStatus);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        TacoLog.d("MeizuPushReceiver", "onRegisterStatus: " + registerStatus);
        MeizuPush.getInstance().onPushId(registerStatus.getPushId());
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        // A failed unregister keeps the current push id.
        if(unRegisterStatus.isUnRegisterSuccess()) {
            MeizuPush.getInstance().onPushId(null);
        }
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        TacoLog.d("MeizuPushReceiver", "onSubAliasStatus: " + subAliasStatus);
    }

    @Override
    public void onMessage(Context context, String message) {
        TacoLog.d("MeizuPushReceiver", "onMessage: " + message);
        onCommonMessage(context, message);
    }


    @Override
    public void onNotificationArrived(Context context, String title, String content, String selfDefineContentString) {
        TacoLog.d("MeizuPushReceiver", "onNotificationArrived: " + selfDefineContentString);
        // The custom content is forwarded as is, even when empty, unlike the click handler below.
        MeizuPush.getInstance().onReceiveMessage(false, selfDefineContentString);
    }

    @Override
    public void onNotificationClicked(Context context, String title, String content, String selfDefineContentString) {
        TacoLog.d("MeizuPushReceiver", "onNotificationClicked: " + selfDefineContentString);
        // Empty or null content skips the click dispatch, but the app is still launched.
        if(!TextUtils.isEmpty(selfDefineContentString)) {
            MeizuPush.getInstance().onThirdNotificationClick(selfDefineContentString);
        }
        AppUtils.startApp(context);
    }

    // 处理旧版的服务端接口发送的消息
    @Override
    public void onMessage(Context context, Intent intent) {
        // Each non-null extra is copied into the JSON object under its own key, and null values
        // are left out. A JSONException drops the whole message, so nothing is forwarded.
        Bundle bundle = intent.getExtras();
        if(bundle != null) {
            TacoLog.d("MeizuPushReceiver", "onOldMessage: " + bundle);
            try {
                JSONObject jsonObject = new JSONObject();
                for(String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    if(value != null) jsonObject.put(key, value);
                }
                onCommonMessage(context, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both pass-through paths share this method, so both report flag true.
     */
    private void onCommonMessage(Context context, Object msg) {
        MeizuPush.getInstance().onReceiveMessage(true, msg);
    }
}
