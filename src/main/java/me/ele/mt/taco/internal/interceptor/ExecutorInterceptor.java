/*
 * Continues the rest of the chain on the given executor, so intercept returns before later
 * interceptors run.
 */
package me.ele.mt.taco.internal.interceptor;

import java.util.concurrent.Executor;

import me.ele.mt.taco.Interceptor;

public class ExecutorInterceptor implements Interceptor {
    private final Executor executor;

    public ExecutorInterceptor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public final void intercept(final Chain chain) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                chain.next();
            }
        });
    }
}
