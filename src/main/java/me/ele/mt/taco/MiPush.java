/*
 * Adapts Xiaomi MiPush to PushChannel through a singleton. init registers with the app id and key
 * read from manifest metadata. setAlias, startPush and stopPush map straight to MiPushClient calls
 * and pass no callback. The client id is only logged.
 */
package me.ele.mt.taco;

import android.content.Context;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushClient;

import me.ele.mt.taco.common.MetaData;
import me.ele.mt.taco.common.TacoLog;
import me.ele.mt.taco.push.PushChannel;
import me.ele.mt.taco.push.PushManager;

public class MiPush extends PushChannel {

    private static final MiPush INSTANCE = new MiPush();

    public static MiPush getInstance() {
        return INSTANCE;
    }

    private MiPush() {
    }

    @Override
    public void init(Context context, PushManager manager) {
        super.init(context, manager);
        // Any exception from reading metadata or registering is logged and swallowed, so the base
        // init has still run but MiPush is not registered.
        try {
            String appId = MetaData.get("MIPUSH_APPID");
            String appKey = MetaData.get("MIPUSH_APPKEY");
            MiPushClient.registerPush(context, appId, appKey);
        } catch(Exception e) {
            TacoLog.d("MiPush", "init mipush failed", e);
        }
    }

    @Override
    public void setAlias(Context context, String alias) {
        // No category is passed with the alias.
        MiPushClient.setAlias(context, alias, null);
    }

    @Override
    public int code() {
        return 2;
    }

    @Override
    public void onReceiveClientId(String cid) {
        Log.i("Taco.mipush", "client Id: " + cid);
    }

    @Override
    public String name() {
        return "mipush";
    }

    @Override
    public void startPush(Context context) {
        MiPushClient.resumePush(context, null);
    }

    @Override
    public void stopPush(Context context) {
        MiPushClient.pausePush(context, null);
    }
}
