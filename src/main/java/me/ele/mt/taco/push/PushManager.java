/*
 * Receives callbacks from the current PushChannel and turns raw channel payloads into parsed
 * messages for subclasses. Incoming data may be a JSON string, bytes decoded with the platform
 * default charset, or a JSONObject. It is parsed and its required fields are checked. For
 * messages, the Base64 "payload" is decoded before onReceiveMessage; clicks are reduced to their
 * "id" for onThirdNotificationIdClick. Tokens reach onChannelToken only when the channel asks for
 * them. The manager registers itself as listener through setChannel, so start, stop and alias act
 * on the last channel set.
 */
package me.ele.mt.taco.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import me.ele.foundation.Application;
import me.ele.mt.taco.common.TacoLog;

import org.json.JSONObject;

public class PushManager implements ThirdPushListener {

    private PushChannel provider;
    private final Context context;

    public PushManager(Context context, PushChannel provider) {
        this.context = context;
        // setChannel calls init at once, so provider must be non-null; the channel's listener
        // becomes this manager.
        setChannel(provider);
    }

    public void setChannel(PushChannel provider) {
        this.provider = provider;
        this.provider.init(this.context, this);
    }

    public void setAlias(String alias) {
        // Uses the application context from Application, not the context given to the constructor.
        this.provider.setAlias(Application.getApplicationContext(), alias);
    }

    public void start() {
        provider.startPush(this.context);
    }

    public void stop() {
        provider.stopPush(this.context);
    }

    @Override
    public void onDegrade(PushChannel channel) {
        channel.stopPush(this.context);
    }

    @Override
    public void onThirdNotificationClick(Object extraDataSource) {
        try {
            JSONObject jsonObject;
            if (extraDataSource instanceof String) {
                jsonObject = new JSONObject((String) extraDataSource);
            } else if (extraDataSource instanceof byte[]) {
                jsonObject = new JSONObject(new String((byte[]) extraDataSource));
            } else if (extraDataSource instanceof JSONObject) {
                jsonObject = (JSONObject) extraDataSource;
            } else {
                // A null source also reaches this branch, where getClass throws and the catch
                // below logs it.
                TacoLog.d("PushManager", "unknown msg type: " + extraDataSource.getClass());
                return;
            }
            // getString throws when a key is missing, so any absent field ends in the catch and is
            // only logged; unlike the message path, a non-empty title is also required here.
            final String id = jsonObject.getString("id");
            final String topic = jsonObject.getString("topic");
            final String prebody = jsonObject.getString("payload");
            final String title = jsonObject.getString("title");

            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(title) || TextUtils.isEmpty(prebody) || null == topic) {
                TacoLog.d("PushManager", "illegal arguments, title : " + title + "id: " + id + " topic: " + topic + " data: " + prebody);
                return;
            }
            onThirdNotificationIdClick(id);
        } catch (Exception e) {
            TacoLog.d("PushManager", "", e);
        }
    }

    @Override
    public final void onToken(PushChannel channel, String token) {
        // Checks the current provider's flag, not the channel passed in.
        if (provider.requireChannelToken()) {
            if (!TextUtils.isEmpty(token)) {
                onChannelToken(channel, token);
            }
        }
    }

    /**
     * Empty hook, called only for non-empty tokens when requireChannelToken is true.
     */
    public void onChannelToken(PushChannel channel, String token) {
    }

    @Override
    public final void onNewTransmitMessage(PushChannel channel, Object extraDataSource) {
        // Pass-through messages are reported with isNotification false, standard ones with true.
        onPushMessage(false, channel, extraDataSource);
    }

    @Override
    public final void onNewNotificationMessage(PushChannel channel, Object extraDataSource) {
        onPushMessage(true, channel, extraDataSource);
    }

    private void onPushMessage(boolean isNotification, PushChannel channel, Object extraDataSource) {
        TacoLog.d("PushManager", "channel: " + channel.name() + " content: " + extraDataSource);
        try {
            JSONObject jsonObject;
            if (extraDataSource instanceof String) {
                jsonObject = new JSONObject((String) extraDataSource);
            } else if (extraDataSource instanceof byte[]) {
                jsonObject = new JSONObject(new String((byte[]) extraDataSource));
            } else if (extraDataSource instanceof JSONObject) {
                jsonObject = (JSONObject) extraDataSource;
            } else {
                TacoLog.d("PushManager", "unknown msg type: " + extraDataSource.getClass());
                return;
            }

            final String id = jsonObject.getString("id");
            final String topic = jsonObject.getString("topic");
            final String prebody = jsonObject.getString("payload");

            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(prebody) || null == topic) {
                TacoLog.d("PushManager", "illegal arguments, id: " + id + " topic: " + topic + " data: " + prebody);
                return;
            }
            // Example: payload "aGk=" decodes to the two bytes of "hi"; invalid Base64 throws
            // IllegalArgumentException, which is caught below.
            onReceiveMessage(isNotification, channel, id, topic, Base64.decode(prebody, Base64.DEFAULT));
        } catch (Exception e) {
            TacoLog.d("PushManager", "", e);
        }
    }

    /**
     * Empty hook for subclasses; it receives only messages with a non-empty id and payload.
     */
    public void onReceiveMessage(boolean isNotification, PushChannel channel, String id, String topic, byte[] payload) {
    }

    public void onThirdNotificationIdClick(String id) {
    }

}
