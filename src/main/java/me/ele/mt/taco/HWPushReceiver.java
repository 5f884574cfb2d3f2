/*
 * Receives Huawei push broadcasts and routes them into HWPush. Tokens become the channel client
 * id, and pass-through payloads are forwarded as raw bytes. When a notification is opened or one
 * of its buttons is clicked, the shown notification is cancelled. Its pushMsg extra is then merged
 * into one JSON object, passed on both as a received message and as a click.
 */
package me.ele.mt.taco;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;

import java.util.Iterator;

import me.ele.mt.taco.common.TacoLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HWPushReceiver extends PushReceiver {

    @Override
    public void onToken(Context context, String token) {
        TacoLog.d("HWPushReceiver", "onToken: " + token);
        HWPush.getInstance().onReceiveClientId(token);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] data, Bundle extras) {
        if(data != null) {
            TacoLog.d("HWPushReceiver", "onPushMsg: " + new String(data));
            HWPush.getInstance().onReceiveMessage(true, data);
        }
        // Returns true whether or not data was present.
        return true;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        TacoLog.d("HWPushReceiver", "onEvent: " + event);
        // 判断消息类型
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {

            // An id of 0 means the extra is missing, so there is nothing to cancel.
            int notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }

            String content = extras.getString("pushMsg");
            TacoLog.d("HWPushReceiver", "onEvent:Content: " + content);
            // A missing or unparsable pushMsg yields null, and that null is still forwarded to
            // both calls.
            JSONObject jsonObject = arrayToObject(content);
            // The flag is false here, while onPushMsg passes true.
            HWPush.getInstance().onReceiveMessage(false, jsonObject);
            HWPush.getInstance().onThirdNotificationClick(jsonObject);
        }

    }

    /**
     * Merges a JSON array of objects into one object, where a later key overwrites an earlier one:
     * [{"a":1},{"a":2,"b":3}] becomes {"a":2,"b":3}. Null input, malformed JSON or an element that
     * is not an object returns null.
     */
    private JSONObject arrayToObject(String json) {
        if(json == null) return null;
        try {
            JSONArray array = new JSONArray(json);
            JSONObject object = new JSONObject();
            for(int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                Iterator<String> iter = o.keys();
                while(iter.hasNext()) {
                    String key = iter.next();
                    object.put(key, o.get(key));
                }
            }
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        TacoLog.d("HWPushReceiver", "onPushState: " + pushState);
    }
}
