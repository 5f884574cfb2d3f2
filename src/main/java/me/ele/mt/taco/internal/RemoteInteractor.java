package me.ele.mt.taco.internal;

import me.ele.mt.taco.ITaco;
import me.ele.mt.taco.TacoException;

/**
 * Implementations receive key changes through KeyManager listeners, so requests can follow a new
 * key and secret.
 */
public interface RemoteInteractor extends KeyManager.KeyListener {
    /**
     * Wraps a caller's callback before it is passed to a request; createRequestCallback serves plain
     * requests and createSignUpCallback serves sign-up.
     */
    public interface CallbackGenerator {
        ITaco.RequestCallback createRequestCallback(ITaco.RequestCallback callback);

        SignUpCallback createSignUpCallback(ITaco.RequestCallback callback);
    }


    /**
     * 请求回调
     */
    public interface SignUpCallback {
        /**
         * updated tells whether the token differs from the one held before.
         */
        void onSignUpSuccess(String token, boolean updated);

        void onSignUpFailed(TacoException e);
    }

    /**
     * 注册
     *
     * @param callback
     */
    Cancelable signUp(SignUpCallback callback);

    /**
     * 服务器绑定token
     * @param token
     * @param platform
     * @param channel
     * @param callback
     * @return
     */
    Cancelable bindChannel(final String token, int platform, final String channel, final ITaco.RequestCallback callback);

    /**
     * 上传版本信息
     *
     * @param token
     * @param versionName
     * @param callback
     * @return
     */
    Cancelable uploadVersion(String token, String versionName, ITaco.RequestCallback callback);

    /**
     * 设置用户别名
     *
     * @param token
     * @param alias
     * @param callback
     * @return
     */
    Cancelable setAlias(String token, final String alias, ITaco.RequestCallback callback);

    /**
     * 删除用户别名
     *
     * @param token
     * @param callback
     * @return
     */
    Cancelable deleteAlias(String token, ITaco.RequestCallback callback);

    /**
     * 变更设备id
     * @param currentToken
     * @param channelMessageId
     * @param callback
     * @return
     */
    Cancelable updateDeviceId(final String currentToken, final String channelMessageId, final ITaco.RequestCallback callback);

    /**
     * Returned by every request so the caller can stop it before the callback fires.
     */
    public interface Cancelable {
        void cancel();
    }
}
