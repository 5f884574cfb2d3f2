/*
 * Terminal step: hands the message to onMessage and never continues the chain.
 */
package me.ele.mt.taco.internal.interceptor;

import me.ele.mt.taco.internal.message.BaseMessage;

public abstract class DispatchInterceptor extends AdvancedInterceptor {
    @Override
    public boolean proceed(BaseMessage message) {
        this.onMessage(message);
        return false;
    }

    public abstract void onMessage(BaseMessage message);
}
