/*
 * A no-op ITaco: each method ignores its argument and returns this same object, so chained calls
 * run without effect, and the shared INSTANCE needs no setup.
 */
package me.ele.mt.taco.internal.factory;

import me.ele.mt.taco.ITaco;
import me.ele.mt.taco.Interceptor;
import me.ele.mt.taco.MessageHandler;

public class EmptyTaco implements ITaco {
    public static EmptyTaco INSTANCE = new EmptyTaco();

    @Override
    public ITaco start() {
        return this;
    }

    @Override
    public ITaco removeAlias(RequestCallback callback) {
        return this;
    }

    @Override
    public ITaco addInterceptor(Interceptor interceptor) {
        return this;
    }

    @Override
    public ITaco setGlobalMessageHandler(MessageHandler handler) {
        return this;
    }

    @Override
    public ITaco restart() {
        return this;
    }

    @Override
    public ITaco stop() {
        return this;
    }
}
