/*
 * Base for a push channel: a subclass implements start, stop and alias, feeds incoming messages
 * into onReceiveMessage, and passes clicks, tokens and degrade requests to the listener set by
 * init. Messages are queued as (passThrough, payload) pairs and handed to the listener in arrival
 * order. Because poll runs only from onReceiveMessage, anything received before init stays queued
 * until a later message arrives after init.
 */
package me.ele.mt.taco.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public abstract class PushChannel {

    private ThirdPushListener listener;

    /**
     * Holds messages until a listener exists; the first element of each pair is the pass-through
     * flag.
     */
    private Queue<Pair<Boolean, Object>> queue = new LinkedBlockingDeque<>();

    public abstract int code();

    public abstract String name();

    public void init(Context context, PushManager manager) {
        this.listener = manager;
    }

    public abstract void setAlias(Context context, String alias);

    /**
     * 启动通道，一般统一在main进程
     */
    public abstract void startPush(Context context);

    /**
     * 关闭推送,少用
     */
    public abstract void stopPush(Context context);

    public final void onReceiveMessage(boolean passThrough, Object obj) {
        if (null == obj) {
            return;
        }
        queue.offer(Pair.create(passThrough, obj));
        poll();
    }

    private void poll() {
        if (null != listener) {
            Pair<Boolean, Object> result = null;
            // Pass-through messages go to the transmit callback, all others to the notification
            // callback.
            while ((result = queue.poll()) != null) {
                if (result.first) {
                    listener.onNewTransmitMessage(this, result.second);
                } else {
                    listener.onNewNotificationMessage(this, result.second);
                }
            }
        }
    }

    public void onThirdNotificationClick(Object object) {
        if (null != listener) {
            listener.onThirdNotificationClick(object);
        }
    }

    /**
     * 是否需要通道提供的token
     */
    public boolean requireChannelToken() {
        return false;
    }

    /**
     * 回调token,由用户去处理
     */
    public void onReceiveClientId(String token) {
        if (!TextUtils.isEmpty(token)) {
            listener.onToken(this, token);
        }
    }

    public void degrade() {
        listener.onDegrade(this);
    }

}
