/*
 * Wires the push client together and drives its token lifecycle. create builds the interactors,
 * local cache, dispatcher, StateTrigger and PushManager, and routes push-channel and socket
 * messages into the dispatcher. start takes a token from the cache or signs up, and the sign-up
 * callback hands the token to StateTrigger. StateTrigger saves it, sets the alias, binds the push
 * channel, uploads the version and starts the socket. StateTrigger keeps token, channel and alias
 * state under its own lock. Expired tokens and socket errors lead to restartAtMain, which clears
 * the cached token and runs start again on the main thread.
 */
package me.ele.mt.taco.internal.factory;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import me.ele.foundation.Device;
import me.ele.mt.dlogger.ILogger;
import me.ele.mt.taco.BuildConfig;
import me.ele.mt.taco.GeTui;
import me.ele.mt.taco.ITaco;
import me.ele.mt.taco.Interceptor;
import me.ele.mt.taco.MessageHandler;
import me.ele.mt.taco.TacoException;
import me.ele.mt.taco.common.L;
import me.ele.mt.taco.common.TacoLog;
import me.ele.mt.taco.internal.KeyManager;
import me.ele.mt.taco.internal.RemoteInteractor;
import me.ele.mt.taco.internal.TacoEnv;
import me.ele.mt.taco.internal.cache.LocalCache;
import me.ele.mt.taco.internal.doman.module.Token;
import me.ele.mt.taco.internal.interactor.HttpInteractorImpl;
import me.ele.mt.taco.internal.interactor.PersistentInteractor;
import me.ele.mt.taco.internal.message.BaseMessage;
import me.ele.mt.taco.internal.message.MessageDispatcher;
import me.ele.mt.taco.push.PushChannel;
import me.ele.mt.taco.push.PushManager;
import me.ele.sdk.taco.SocketMessageListener;
import me.ele.sdk.taco.TacoSocket;

import payload.Payload;

public class TacoImpl implements ITaco, RemoteInteractor.CallbackGenerator {
    private ILogger logger = L.getLogger("TacoImpl");
    /**
     * Bound to the main looper, so restarts posted from socket or network callbacks run on the
     * main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private final RemoteInteractor interactor;
    private final MessageDispatcher dispatcher;
    private final PushManager pushManager;
    private final StateTrigger trigger;
    private final LocalCache localCache;

    public static TacoImpl create(
            Application application,
            String appKey,
            String appSecret,
            PushChannel channel
    ) {
        HttpInteractorImpl httpInteractor = new HttpInteractorImpl(application, appKey, appSecret);
        final PersistentInteractor interactor = new PersistentInteractor(httpInteractor, application);
        final LocalCache localCache = new LocalCache(application, appKey);
        final MessageDispatcher dispatcher = MessageDispatcher.getInstance(application, localCache);
        // The trigger learns the channel before any token exists, so its first bindChannel returns
        // early; binding happens later, once onTokenReceived runs.
        final StateTrigger trigger = new StateTrigger(interactor, localCache, appKey, appSecret);
        trigger.onChannelChanged(channel);
        PushManager pushManager = new PushManager(application, channel) {
            @Override
            public void onReceiveMessage(boolean notification, PushChannel pushChannel, String id, String topic, byte[] payload) {
                dispatcher.dispatch(new BaseMessage(id, notification, pushChannel.name(), topic, payload, false));
            }

            @Override
            public void onChannelToken(PushChannel pushChannel, String channelToken) {
                trigger.onChannelTokenReceived(pushChannel, channelToken);
            }

            // On degrade the push manager switches to GeTui, and the trigger clears its channel
            // token, so a GeTui channel that needs a token binds only after that token arrives.
            @Override
            public void onDegrade(PushChannel pushChannel) {
                super.onDegrade(pushChannel);
                setChannel(GeTui.getInstance());
                trigger.onChannelChanged(GeTui.getInstance());
            }

            // A click on a third-party notification is acknowledged over the socket with the
            // message id.
            @Override
            public void onThirdNotificationIdClick(String mid) {
                super.onThirdNotificationIdClick(mid);
                TacoSocket.getInstance().sendOpenAck(mid);
            }
        };
        final TacoImpl taco = new TacoImpl(interactor, dispatcher, pushManager, trigger, localCache);
        // Created with no inner callback, so the trigger's requests only log failures, and an
        // expired token leads to a restart of this instance.
        trigger.setRequestCallback(taco.createRequestCallback(null));
        TacoSocket.getInstance().init(true, application, new SocketMessageListener() {
            @Override
            public void onMessage(String messageId, boolean notification, String topic, byte[] payload, Payload.Meta meta) {
                dispatcher.dispatch(new BaseMessage(messageId, notification, "Taco-Socket", topic, payload, BaseMessage.Meta.from(meta), false));
            }

            // Any socket error tears down and restarts the whole client through the main-thread
            // handler.
            @Override
            public void onError(String errorMsg) {
                taco.restartAtMain();
            }
        });
        // The interactor, cache and trigger register as key listeners so later key changes reach
        // all three.
        KeyManager.setKey(appKey, appSecret);
        KeyManager.addListener(interactor);
        KeyManager.addListener(localCache);
        KeyManager.addListener(trigger);
        interactor.setCallbackGenerator(taco);
        return taco;
    }

    private TacoImpl(
            RemoteInteractor interactor,
            MessageDispatcher dispatcher,
            PushManager pushManager,
            StateTrigger trigger,
            LocalCache localCache) {
        this.interactor = interactor;
        this.dispatcher = dispatcher;
        this.pushManager = pushManager;
        this.trigger = trigger;
        this.localCache = localCache;
    }

    @Override
    public ITaco start() {
        pushManager.start();
        RemoteInteractor.SignUpCallback cb = createSignUpCallback(null);
        // Clears the trigger's token to "" so channel binding waits until the token below is
        // delivered.
        trigger.onRequestToken();
        final Token token = localCache.findToken();
        if (token != null) {
            // If the cached token carries a different device id, the server is told, and the token
            // is saved only when that request succeeds. The empty onTokenExpired keeps this
            // request from starting a restart.
            if (token.mayUpdateDeviceId(Device.getAppUUID())) {
                interactor.updateDeviceId(token.deviceId, token.token, new RequestCallback() {
                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        localCache.saveToken(token);
                    }

                    @Override
                    public void onTokenExpired() {
                    }
                });
            }
            // The cached token is used at once without waiting for the device id update.
            // fromServer false stops the trigger from saving it again.
            cb.onSignUpSuccess(token.token, false);
        } else {
            // With no cached token, sign-up reaches the same callback, this time with a
            // server-issued token.
            interactor.signUp(cb);
        }
        return this;
    }

    @Override
    public ITaco removeAlias(RequestCallback callback) {
        // Arguments are checked up front, so a null fails here rather than later inside the
        // trigger or dispatcher.
        if (callback == null) {
            throw new NullPointerException();
        }
        trigger.onRemoveAlias(callback);
        return this;
    }

    @Override
    public ITaco addInterceptor(Interceptor interceptor) {
        if (interceptor == null) {
            throw new NullPointerException();
        }
        dispatcher.addInterceptor(interceptor);
        return this;
    }

    @Override
    public ITaco setGlobalMessageHandler(MessageHandler handler) {
        if (handler == null) {
            throw new NullPointerException();
        }
        dispatcher.setGlobalMessageHandler(handler);
        return this;
    }

    public void restartAtMain() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                restart();
            }
        });
    }

    @Override
    public ITaco restart() {
        // Clearing the cached token makes the following start sign up afresh instead of reusing
        // the old token.
        TacoSocket.getInstance().stop();
        localCache.clearToken();
        return start();
    }

    @Override
    public ITaco stop() {
        // Trigger state such as token, channel and alias is left as is, so a later start continues
        // with it.
        pushManager.stop();
        TacoSocket.getInstance().stop();
        return this;
    }

    @Override
    public RemoteInteractor.SignUpCallback createSignUpCallback(final RequestCallback callback) {
        return new RemoteInteractor.SignUpCallback() {
            @Override
            public void onSignUpSuccess(final String token, boolean fromServer) {
                if (callback != null) {
                    callback.onSuccess();
                }
                logger.d("token success : isFromServer " + fromServer);
                trigger.onTokenReceived(token, fromServer);
                pushManager.setAlias(token);
            }

            @Override
            public void onSignUpFailed(TacoException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
                logger.d("sign up failed", e);
            }
        };
    }

    @Override
    public RequestCallback createRequestCallback(final RequestCallback callback) {
        return new RequestCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onTokenExpired() {
                if (callback != null) {
                    callback.onTokenExpired();
                }
                restartAtMain();
            }

            @Override
            public void onFailure(TacoException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
                TacoLog.d("TacoImpl", "", e);
            }
        };
    }

    /**
     * Holds the state needed to bind the push channel and reacts to token, channel and alias
     * events. Every event method except onChanged is synchronized, so those fields change under
     * one lock.
     */
    private static class StateTrigger implements KeyManager.KeyListener {
        private final RemoteInteractor interactor;
        private final LocalCache localCache;
        private PushChannel channel;
        private String channelToken;
        private String token;
        private RequestCallback callback;
        private String appKey;
        private String appSecret;
        private String alias;

        public StateTrigger(RemoteInteractor interactor, LocalCache localCache, String appKey, String appSecret) {
            this.interactor = interactor;
            this.localCache = localCache;
            this.appKey = appKey;
            this.appSecret = appSecret;
            // The alias comes from the cache when the trigger is built; an empty alias means
            // setAlias is skipped when a token arrives.
            this.alias = localCache.lastAlias();
        }

        public void setRequestCallback(RequestCallback callback) {
            this.callback = callback;
        }

        public synchronized void onRequestToken() {
            this.token = "";
        }

        public synchronized void onTokenReceived(final String token, boolean fromServer) {
            if (fromServer) {
                // Only server-issued tokens are persisted, tagged with the current device id and
                // this trigger's app key.
                localCache.saveToken(new Token(appKey, token, Device.getAppUUID()));
            }
            this.token = token;
            if (!TextUtils.isEmpty(alias)) {
                interactor.setAlias(token, alias, callback);
            }
            bindChannel();
            interactor.uploadVersion(token, BuildConfig.VERSION_NAME, callback);
            // The socket gets the environment's address, a release flag, the current keys, the
            // token and the cached sharding key and value.
            TacoSocket.getInstance().start(TacoEnv.current().getSocketAddr(),
                    TacoEnv.current() == TacoEnv.RELEASE,
                    appKey, appSecret, token, localCache.lastShardingKey(), localCache.lastShardingVal());
        }

        /**
         * Binds only when a token and a channel are known. Channels that require a channel token
         * also wait for one; other channels bind with null.
         */
        private void bindChannel() {
            if (TextUtils.isEmpty(token) || channel == null) {
                return;
            }
            if (channel.requireChannelToken()) {
                if (TextUtils.isEmpty(channelToken)) {
                    return;
                }
                interactor.bindChannel(token, channel.code(), channelToken, callback);
            } else {
                interactor.bindChannel(token, channel.code(), null, callback);
            }
        }

        public synchronized void onChannelTokenReceived(PushChannel channel, String channelToken) {
            // A token from a channel other than the selected one is ignored. With no channel
            // selected yet, the sender becomes the channel.
            if (this.channel == null || this.channel == channel) {
                this.channel = channel;
                this.channelToken = channelToken;
                bindChannel();
            }
        }

        public synchronized void onChannelChanged(PushChannel channel) {
            TacoLog.d("TacoImpl", "Selected channel: " + channel.name());
            this.channel = channel;
            // Any previous channel token belonged to the old channel, so it is dropped before
            // trying to bind.
            this.channelToken = "";
            bindChannel();
        }

        public synchronized void onRemoveAlias(final RequestCallback callback) {
            // The alias is cleared in memory and in the cache before the server call, so it stays
            // removed locally even if deleteAlias fails.
            this.alias = "";
            localCache.saveAlias(null);
            String mayToken = this.token;
            // During a restart the in-memory token is empty, so the cached token is tried instead.
            // With neither, nothing exists to delete on the server and the caller gets success
            // right away.
            if (TextUtils.isEmpty(this.token)) {
                Token t = localCache.findToken();
                if (t != null) {
                    mayToken = t.token;
                }
            }
            if (!TextUtils.isEmpty(mayToken)) {
                interactor.deleteAlias(mayToken, callback);
            } else {
                callback.onSuccess();
            }
        }

        @Override
        public void onChanged(String appKey, String appSecret) {
            this.appKey = appKey;
            this.appSecret = appSecret;
        }
    }
}
