/*
 * Passes a message's topic and data to the listener only when the consumer is neither paused nor
 * unsubscribed and the topic is among its subscribed topics; the checks run under the instance
 * lock.
 */
package me.ele.mt.taco.internal.consumer;

import java.util.Set;

import me.ele.mt.taco.Consumer;
import me.ele.mt.taco.IMessage;

public class ConsumerImpl implements Consumer {
    private boolean paused;
    private Set<String> topics;
    private MessageListener listener;
    private boolean unsubscribed;

    public synchronized void consume(IMessage message) {
        if (unsubscribed || paused) {
            return;
        }
        if (topics.contains(message.getTopic())) {
            listener.onMessage(message.getTopic(), message.getData());
        }
    }
}
