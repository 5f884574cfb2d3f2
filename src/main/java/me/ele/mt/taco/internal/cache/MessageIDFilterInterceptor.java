/*
 * Filters incoming messages by ID, using a persistent ReceivingRecord to spot duplicates, and
 * sends an ack event the first time a message ID is seen.
 */
package me.ele.mt.taco.internal.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import me.ele.foundation.FrameworkApp;
import me.ele.gandalf.Event;
import me.ele.gandalf.Gandalf;
import me.ele.mt.taco.common.L;
import me.ele.mt.taco.internal.interceptor.AdvancedInterceptor;
import me.ele.mt.taco.internal.message.BaseMessage;
import me.ele.sdk.taco.commom.AppUtil;

public class MessageIDFilterInterceptor extends AdvancedInterceptor {

    private ReceivingRecord records;

    /**
     * The context argument is ignored; the record store is created lazily on the first call to
     * proceed, using the application context.
     */
    public MessageIDFilterInterceptor(Context context) {
    }

    @Override
    public boolean proceed(BaseMessage message) {
        if (records == null) {
            records = new ReceivingRecord(AppUtil.getContext());
        }
        // Returns false for a message without an ID.
        if (message.getId() == null) {
            L.getLogger("MessageIDFilterInterceptor").d("message is illegal: " + message);
            return false;
        }

        // Pass-through messages return true without being recorded or acked.
        if (message.passThrough()) {
            return true;
        }
        // ReceivingRecord.received returns true only for an ID not seen before, so new messages
        // are acked and return true, while repeats return false.
        if (records.received(message.getId())) {
            ackMessage(message.getChannel(), message.getId());
            return true;
        }

        return false;
    }

    private void ackMessage(String channel, String msgId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("channel", channel);
        map.put("messageId", msgId);

        Gandalf.sendEvent(Event.typeFrameWork(FrameworkApp.PUSH, "taco_ack_message", map));
    }
}
