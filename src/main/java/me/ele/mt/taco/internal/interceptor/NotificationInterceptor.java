/*
 * Holds back notification messages while the app is in the background, unless NotificationHelper
 * forces dispatch. Held messages that are not pass-through are stored in SharedPreferences under
 * their id, and the chain stops. When the app starts, every stored message is sent back through
 * the dispatcher. Messages seen in the foreground continue down the chain, and a pass-through one
 * first deletes any stored entry with the same id.
 */
package me.ele.mt.taco.internal.interceptor;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import me.ele.mt.taco.common.AppStateObservable;
import me.ele.mt.taco.common.NotificationHelper;
import me.ele.mt.taco.internal.message.BaseMessage;
import me.ele.mt.taco.internal.message.MessageDispatcher;
import me.ele.util.SharedPreferencesUtils;

public class NotificationInterceptor extends AdvancedInterceptor {
    private final MessageContainer container;
    private final AppStateObservable observable = AppStateObservable.getInstance();

    public NotificationInterceptor(Application application, MessageDispatcher dispatcher) {
        this.container = new MessageContainer(application, dispatcher);
        observable.addObserver(new AppStateObservable.AppStateObserver() {
            @Override
            public void onAppStart() {
                pollQueue();
            }
        });
    }

    @Override
    public boolean proceed(BaseMessage message) {
        // Background plus notification: a non-pass-through message is stored and stopped, and a
        // pass-through one is stopped without being stored.
        if (!NotificationHelper.forceDispatch() && observable.isBackground() && message.isNotification()) {
            if (!message.passThrough()) {
                //透传消息不处理
                container.add(message);
                return false;
            }
        } else {
            if (message.passThrough()) {
                container.remove(message.getId());
            }
            return true;
        }

        //拦截
        return false;
    }

    private void pollQueue() {
        container.pollAll();
    }

    /**
     * SharedPreferences-backed store mapping message id to serialized message.
     */
    static class MessageContainer {
        private SharedPreferences sp;
        private final MessageDispatcher dispatcher;

        public MessageContainer(Application application, MessageDispatcher dispatcher) {
            sp = SharedPreferencesUtils.provideUnified(application, "_taco_messages", Context.MODE_PRIVATE);
            this.dispatcher = dispatcher;
        }

        public void remove(String id) {
            sp.edit().remove(id).apply();
        }

        /**
         * Dispatches each entry whose value deserializes to a message with the same id as its key.
         * Entries that fail this check are removed together in one apply. Dispatched entries are
         * not removed here.
         */
        public void pollAll() {
            SharedPreferences.Editor editor = null;
            for (Map.Entry<String, ?> item : sp.getAll().entrySet()) {
                if (item.getValue() != null) {
                    // The stored value is turned into a string with toString before it is
                    // deserialized.
                    final BaseMessage message = BaseMessage.deserialize(item.getValue().toString());
                    if (message != null && item.getKey().equals(message.getId())) {
                        dispatcher.dispatch(message);
                    } else {
                        if (editor == null) {
                            editor = sp.edit();
                        }
                        editor.remove(item.getKey());
                    }
                }
            }

            if (editor != null) {
                editor.apply();
            }
        }

        public void add(BaseMessage message) {
            // Keyed by id, so a second message with the same id overwrites the first.
            sp.edit().putString(message.getId(), message.serialize()).apply();
        }
    }
}
