/*
 * Process-wide singleton that runs each incoming BaseMessage through an interceptor chain and then
 * delivers it on the main thread. dispatch snapshots the registered consumers and combines the
 * lazily built fixed chain (executor, alias filter, message-id filter, socket restart and
 * notification interceptors) with the user-added interceptors and a final DispatchInterceptor.
 * That final step posts the message to the global MessageHandler, if one is set, and to each
 * snapshotted consumer when the message has a topic.
 */
package me.ele.mt.taco.internal.message;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import me.ele.mt.taco.Interceptor;
import me.ele.mt.taco.MessageHandler;
import me.ele.mt.taco.common.L;
import me.ele.mt.taco.internal.cache.LocalCache;
import me.ele.mt.taco.internal.cache.MessageIDFilterInterceptor;
import me.ele.mt.taco.internal.consumer.ConsumerImpl;
import me.ele.mt.taco.internal.interceptor.AliasFilterInterceptor;
import me.ele.mt.taco.internal.interceptor.DispatchInterceptor;
import me.ele.mt.taco.internal.interceptor.ExecutorInterceptor;
import me.ele.mt.taco.internal.interceptor.InterceptorContainer;
import me.ele.mt.taco.internal.interceptor.NotificationInterceptor;
import me.ele.mt.taco.internal.interceptor.SocketRestartInterceptor;

public class MessageDispatcher {
    /**
     * Handler bound to the main looper; every delivery to the global handler and to consumers is
     * posted through it, so those callbacks run on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static MessageDispatcher INSTANCE;

    private final List<ConsumerImpl> consumers = new ArrayList<>();
    private final List<Interceptor> users = new ArrayList<>();
    private final Application app;
    private final LocalCache cache;

    private volatile InterceptorContainer container;

    private MessageHandler handler;

    /**
     * Only the first call's application and cache are used; later calls return the existing
     * instance and ignore their arguments.
     */
    public synchronized static MessageDispatcher getInstance(Application application, LocalCache localCache) {
        if (INSTANCE == null) {
            INSTANCE = new MessageDispatcher(application, localCache);
        }
        return INSTANCE;
    }

    private MessageDispatcher(Application app, LocalCache localCache) {
        this.app = app;
        this.cache = localCache;
    }

    public void setGlobalMessageHandler(MessageHandler messageHandler) {
        this.handler = messageHandler;
    }

    public void addInterceptor(Interceptor interceptor) {
        this.users.add(interceptor);
    }

    public void dispatch(BaseMessage baseMessage) {
        ConsumerImpl[] tempConsumers;

        synchronized (this.consumers) {
            // Copies the list under its lock so delivery iterates a fixed array; consumers added
            // after this point do not receive this message.
            tempConsumers = this.consumers.toArray(new ConsumerImpl[0]);
        }

        container().cloneWith(this.users, new DispatchInterceptor() {
            @Override
            public void onMessage(final BaseMessage message) {
                L.getLogger("MessageDispatcher").d("handle message id: " + message.getId());
                if (handler != null) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.handleMessage(message.getId(), message.getData(), message.getChannel());
                        }
                    });
                }
                // Messages without a topic reach only the global handler, never the consumers.
                if (message.getTopic() != null) {
                    for (final ConsumerImpl consumer : tempConsumers) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                consumer.consume(message);
                            }
                        });
                    }
                }
            }
        }).dispatch(baseMessage);
    }

    private InterceptorContainer container() {
        // Double-checked locking: the field is volatile, so a thread that sees it non-null also
        // sees a fully built container.
        if (this.container == null) { // DCL
            synchronized (this) {
                if (this.container == null) {
                    this.container = new InterceptorContainer(4)
                            .add(new ExecutorInterceptor(Executors.newSingleThreadExecutor()))
                            .add(new AliasFilterInterceptor() {
                                @Override
                                public boolean judgeAlias(String alias) {
                                    // judgeAlias returns true for a null or empty alias. Otherwise
                                    // the alias must equal the cache's last alias; for example,
                                    // "a" passes only when lastAlias() returns "a".
                                    return TextUtils.isEmpty(alias) || cache.lastAlias().equals(alias);
                                }
                            })
                            .add(new MessageIDFilterInterceptor(this.app))
                            .add(new SocketRestartInterceptor())
                            .add(new NotificationInterceptor(this.app, this));
                }
            }
        }

        return this.container;
    }
}
