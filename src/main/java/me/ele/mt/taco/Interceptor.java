/*
 * Interceptors read the chain's message and call next to pass it on.
 */
package me.ele.mt.taco;

/**
 * 消息拦截器
 */
public interface Interceptor {

    interface Chain {
        IMessage message();
        void next();
    }

    void intercept(Chain chain);
}
