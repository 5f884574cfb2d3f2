/*
 * Turns a chain step into a yes/no decision: proceed() returning true passes the message to the
 * next interceptor, and false ends the chain here.
 */
package me.ele.mt.taco.internal.interceptor;

import me.ele.mt.taco.Interceptor;
import me.ele.mt.taco.internal.message.BaseMessage;

// 拦截消息类型的拦截器
public abstract class AdvancedInterceptor implements Interceptor {
    @Override
    public final void intercept(Chain chain) {
        // Assumes every message in the chain is a BaseMessage; any other IMessage fails the cast.
        if (proceed((BaseMessage) chain.message())) {
            chain.next();
        }
    }

    public abstract boolean proceed(BaseMessage message);
}
