/*
 * Adapts the Meizu push SDK through a singleton that keeps the push id sent by MeizuPushReceiver.
 * Until an id is known, startPush registers and setAlias only stores the alias. onPushId then
 * turns push on and subscribes the stored alias. init must run first to read the app id and key
 * from manifest metadata.
 */
package me.ele.mt.taco;

import android.content.Context;

import com.meizu.cloud.pushsdk.base.Logger;

import me.ele.mt.taco.common.MetaData;
import me.ele.mt.taco.push.PushChannel;
import me.ele.mt.taco.push.PushManager;

public class MeizuPush extends PushChannel {

    private static MeizuPush INSTANCE = new MeizuPush();

    public static MeizuPush getInstance() {
        return INSTANCE;
    }

    private Context context;
    private String alias;
    private String appId;
    private String appKey;
    private String pushId;

    private MeizuPush() {
    }

    @Override
    public void init(Context context, PushManager manager) {
        super.init(context, manager);
        // Turns SDK debug logging on in every build.
        Logger.get().setDebugMode(true);
        this.context = context;
        appId = MetaData.get("MEIZU_APP_ID");
        appKey = MetaData.get("MEIZU_APP_KEY");
    }

    @Override
    public int code() {
        return 4;
    }

    @Override
    public String name() {
        return "meizu";
    }

    @Override
    public void startPush(Context context) {
        // A null push id means the app is not registered yet. The registration result comes back
        // through MeizuPushReceiver into onPushId, which turns push on; with an id already known,
        // the switch happens directly here.
        pushId = com.meizu.cloud.pushsdk.PushManager.getPushId(context);
        if(pushId == null) {
            com.meizu.cloud.pushsdk.PushManager.register(context, appId, appKey);
        } else {
            com.meizu.cloud.pushsdk.PushManager.switchPush(context, appId, appKey, pushId, true);
        }
    }

    @Override
    public void stopPush(Context context) {
        // Without a push id there is nothing to switch off.
        if(pushId != null) {
            com.meizu.cloud.pushsdk.PushManager.switchPush(context, appId, appKey, pushId, false);
        }
    }

    @Override
    public void setAlias(Context context, String alias) {
        // The alias is stored even without a push id, so onPushId can subscribe it once
        // registration completes.
        this.alias = alias;
        if(pushId != null) {
            com.meizu.cloud.pushsdk.PushManager.subScribeAlias(context, appId, appKey, pushId, alias);
        }
    }

    @Override
    public void onReceiveClientId(String token) {
    }

    /**
     * A null id, as sent after a successful unregister, clears the push id. After that, startPush
     * registers again, while stopPush and setAlias skip the SDK. A non-null id re-enables push and
     * resubscribes the alias each time it arrives.
     */
    public void onPushId(String pushId) {
        this.pushId = pushId;
        if(pushId != null) {
            com.meizu.cloud.pushsdk.PushManager.switchPush(context, appId, appKey, pushId, true);
            if(alias != null) {
                com.meizu.cloud.pushsdk.PushManager.subScribeAlias(context, appId, appKey, pushId, alias);
            }
        }
    }
}
