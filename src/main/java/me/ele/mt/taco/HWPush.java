/*
 * Adapts Huawei HMS push to PushChannel through a singleton that owns one HuaweiApiClient. The
 * client is built in init, and startPush or JumpActivity connect it. The class is its own
 * connection listener: once connected it asks for a token, which HWPushReceiver.onToken later
 * passes to onReceiveClientId. On error codes 7 or 14 it reconnects, up to five times in all, and
 * otherwise it degrades. init must run before connect, startPush or stopPush, because the client
 * is null until then.
 */
package me.ele.mt.taco;

import android.content.Context;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.mt.taco.common.TacoLog;
import me.ele.mt.taco.push.PushChannel;
import me.ele.mt.taco.push.PushManager;

public class HWPush extends PushChannel implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {

    private static HWPush INSTANCE = new HWPush();

    public static HWPush getInstance() {
        return INSTANCE;
    }

    private HuaweiApiClient client;
    private Context context;
    /**
     * Counts reconnects made after failures. It is never reset, so the five-retry allowance covers
     * the singleton's whole life.
     */
    private int times = 0;
    private AtomicBoolean once = new AtomicBoolean(false);

    private HWPush() {
    }

    @Override
    public void init(Context context, PushManager manager) {
        super.init(context, manager);
        this.context = context;
        client = new HuaweiApiClient.Builder(this.context)
                .addApi(HuaweiPush.PUSH_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    /**
     * 连接华为push
     */
    public void connect() {
        client.connect();
    }

    @Override
    public void setAlias(Context context, String alias) {
    }

    @Override
    public int code() {
        return 5;
    }

    @Override
    public String name() {
        return "HWPush";
    }

    @Override
    public boolean requireChannelToken() {
        return true;
    }

    @Override
    public void startPush(Context context) {
        // Reconnects when the client is down, and the enable calls below run as soon as connect
        // returns.
        if(!client.isConnected()) connect();
        enable(true, true);
        enable(false, true);
    }

    @Override
    public void stopPush(Context context) {
        enable(true, false);
        enable(false, false);
    }

    /**
     * notify picks notification messages (true) or normal messages (false). Any exception from the
     * HMS call is swallowed so start and stop do not throw.
     */
    private void enable(boolean notify, boolean enable) {
        try {
            if(notify) {
                HuaweiPush.HuaweiPushApi.enableReceiveNotifyMsg(client, enable);
            } else {
                HuaweiPush.HuaweiPushApi.enableReceiveNormalMsg(client, enable);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onConnected() {
        TacoLog.d("HWPush", "onConnected");
        // The token result is ignored here and reaches this channel through HWPushReceiver.onToken
        // instead.
        HuaweiPush.HuaweiPushApi.getToken(client).setResultCallback(new ResultCallback<TokenResult>() {
            @Override
            public void onResult(TokenResult tokenResult) {
            }
        });
    }

    @Override
    public void onReceiveClientId(String token) {
        super.onReceiveClientId(token);
    }

    @Override
    public void onConnectionSuspended(int code) {
        TacoLog.d("HWPush", "onConnectionSuspended");
        pollQueue();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        TacoLog.d("HWPush", "HW connect failed: " + result.getErrorCode());
        // Codes other than 7 and 14 degrade at once and do not use a retry, because times++ runs
        // only after the code matches. With code 7 and times at 4, it reconnects and times becomes
        // 5; the next failure sees 5 < 5 as false and degrades.
        if((result.getErrorCode() == 7 || result.getErrorCode() == 14) && times++ < 5) {
            connect();
            return;
        }
        degrade();
    }

    private void pollQueue() {
    }
}
