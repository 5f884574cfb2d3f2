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

/**
 * Forwards Meizu SDK callbacks to the MeizuPush singleton.
 */
public class MeizuPushReceiver extends MzPushMessageReceiver {
    @Override
    public void onRegister(Context context, String pushId) {
        TacoLog.d("MeizuPushReceiver", "onRegister: " + pushId);
        MeizuPush.getInstance().onPushId(pushId);
    }

    @Override
    public void onUnRegister(Context context, boolean b) {
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        TacoLog.d("MeizuPushReceiver", "onPushStatus: " + pushSwitchStatus);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        TacoLog.d("MeizuPushReceiver", "onRegisterStatus: " + registerStatus);
        // onRegister and onRegisterStatus both pass the push id, so onPushId may run twice for one
        // registration.
        MeizuPush.getInstance().onPushId(registerStatus.getPushId());
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        // Only a successful unregister clears the stored push id.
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
    public void onMessage(Context context, String s) {
        TacoLog.d("MeizuPushReceiver", "onMessage: " + s);
        onCommonMessage(context, s);
    }


    @Override
    public void onNotificationArrived(Context context, String s, String s1, String s2) {
        TacoLog.d("MeizuPushReceiver", "onNotificationArrived: " + s2);
        // Arrived notifications are forwarded with false; pass-through messages are forwarded with
        // true.
        MeizuPush.getInstance().onReceiveMessage(false, s2);
    }

    @Override
    public void onNotificationClicked(Context context, String s, String s1, String s2) {
        TacoLog.d("MeizuPushReceiver", "onNotificationClicked: " + s2);
        // An empty extra skips the click callback, but the app is still started.
        if(!TextUtils.isEmpty(s2)) {
            MeizuPush.getInstance().onThirdNotificationClick(s2);
        }
        AppUtils.startApp(context);
    }

    // 处理旧版的服务端接口发送的消息
    @Override
    public void onMessage(Context context, Intent intent) {
        // Copies every non-null extra into a JSON object. A JSON error stops the copy, and nothing
        // is forwarded.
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

    private void onCommonMessage(Context context, Object msg) {
        MeizuPush.getInstance().onReceiveMessage(true, msg);
    }
}
