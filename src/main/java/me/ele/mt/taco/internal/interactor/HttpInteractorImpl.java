/*
 * Sends each push-account request as an asynchronous OkHttp POST and turns the HTTP outcome into
 * the SDK's callbacks. Every public request method builds a JsonMapRequestBody and turns it into a
 * Call through newCall, which joins the RequestAction path to the current TacoEnv URL and issues
 * the call through an AutoRetryFactory. The method then enqueues the call with a response adapter
 * and returns an OKCancelable around it. One AuthorizeInterceptor on the client stamps a Basic
 * Authorization header on every request, and onChanged swaps its credentials so later requests use
 * the new key pair. Sign-up replies go through OkHttpSignUpCallback, and all other replies go
 * through JustSuccess.
 */
package me.ele.mt.taco.internal.interactor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;

import me.ele.common.BaseValueProvider;
import me.ele.foundation.Device;
import me.ele.mt.taco.BuildConfig;
import me.ele.mt.taco.ITaco;
import me.ele.mt.taco.TacoException;
import me.ele.mt.taco.common.GsonInstant;
import me.ele.mt.taco.common.TacoLog;
import me.ele.mt.taco.internal.RemoteInteractor;
import me.ele.mt.taco.internal.TacoEnv;
import me.ele.mt.taco.internal.interactor.http.AutoRetryFactory;
import me.ele.okhttp.OkHttpFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpInteractorImpl implements RemoteInteractor {

    /**
     * Kept so onChanged can reset the credentials on the same interceptor instance that the built
     * client uses.
     */
    private AuthorizeInterceptor interceptor;

    public HttpInteractorImpl(Context context, String appKey, String appSecret) {
        // The interceptor is added before build(), and the resulting client is wrapped by
        // AutoRetryFactory, which newCall then uses for every request.
        OkHttpClient.Builder builder = OkHttpFactory.newClientBuilder(true, false);

        this.interceptor = new AuthorizeInterceptor(appKey, appSecret);

        factory = new AutoRetryFactory(builder.addInterceptor(interceptor).build(), context);
    }

    @Override
    public Cancelable signUp(final SignUpCallback callback) {
        JsonMapRequestBody body = new JsonMapRequestBody() {
            @Override
            public void onCollect(EntryCollector collector) {
                // Platform is sent as the constant 0. These values are read when the body is first
                // sized or written, because JsonMapRequestBody calls onCollect lazily.
                collector.put("device_id", Device.getAppUUID())
                        .put("brand", Device.getBrand())
                        .put("platform", 0)
                        .put("os_version", String.valueOf(Build.VERSION.SDK_INT))
                        .put("sdk_version", BuildConfig.VERSION_NAME);
            }
        };
        Call request = newCall(RequestAction.SIGN_UP, body);
        request.enqueue(new OkHttpSignUpCallback(callback));
        // The returned handle cancels the enqueued Call.
        return new OKCancelable(request);
    }

    @Override
    public Cancelable updateDeviceId(final String deviceId, final String userToken, final ITaco.RequestCallback callback) {
        JsonMapRequestBody body = new JsonMapRequestBody() {
            @Override
            public void onCollect(EntryCollector collector) {
                collector.put("token", userToken)
                        .put("device_id", deviceId);
            }
        };
        Call request = newCall(RequestAction.UPDATE_DEVICE_ID, body);
        request.enqueue(new JustSuccess(callback));
        return new OKCancelable(request);
    }

    @Override
    public Cancelable setAlias(final String userToken, final String alias, final ITaco.RequestCallback callback) {
        JsonMapRequestBody body = new JsonMapRequestBody() {
            @Override
            public void onCollect(EntryCollector collector) {
                collector.put("token", userToken).put("alias", alias);
            }
        };
        Call request = newCall(RequestAction.SET_ALIAS, body);
        request.enqueue(new JustSuccess(callback));
        return new OKCancelable(request);
    }

    @Override
    public Cancelable deleteAlias(final String userToken, final ITaco.RequestCallback callback) {
        JsonMapRequestBody body = new JsonMapRequestBody() {
            @Override
            public void onCollect(EntryCollector collector) {
                collector.put("token", userToken);
            }
        };
        Call request = newCall(RequestAction.DELETE_ALIAS, body);
        request.enqueue(new JustSuccess(callback));
        return new OKCancelable(request);
    }

    @Override
    public Cancelable bindChannel(final String userToken, final int channel, final String channelToken, final ITaco.RequestCallback callback) {
        JsonMapRequestBody body = new JsonMapRequestBody() {
            @Override
            public void onCollect(EntryCollector collector) {
                // Channel goes in as a number. An empty or null channelToken leaves the
                // channel_token key out entirely rather than sending an empty string.
                collector.put("token", userToken).put("channel", channel);

                if (!TextUtils.isEmpty(channelToken)) {
                    collector.put("channel_token", channelToken);
                }
            }
        };
        Call request = newCall(RequestAction.SET_CHANNEL, body);
        request.enqueue(new JustSuccess(callback));
        return new OKCancelable(request);
    }

    @Override
    public Cancelable uploadVersion(final String userToken, final String version, final ITaco.RequestCallback callback) {
        JsonMapRequestBody body = new JsonMapRequestBody() {
            @Override
            public void onCollect(EntryCollector collector) {
                collector.put("token", userToken).put("sdk_version", version);
            }
        };
        Call request = newCall(RequestAction.SDK_VER, body);
        request.enqueue(new JustSuccess(callback));
        return new OKCancelable(request);
    }

    /**
     * Assigned once in the constructor, and every request is created through it.
     */
    private final Call.Factory factory;

    private Call newCall(RequestAction action, RequestBody body) {
        // TacoEnv.current() is read on each call, so a change of environment affects only requests
        // created afterwards.
        return factory.newCall(action.toRequest(TacoEnv.current(), body));
    }

    @Override
    public void onChanged(String appKey, String appSecret) {
        // Only the cached header is cleared, so any request that has not yet passed the
        // interceptor will carry the new credentials when it does.
        interceptor.reset(appKey, appSecret);
    }

    /**
     * Sets "Authorization: Basic base64(appKey:appSecret)" on each outgoing request, replacing any
     * header of that name. The encoded value is built once and cached in auth until reset. getAuth
     * and reset are both synchronized, so a header is never built from a half-updated key pair.
     */
    static class AuthorizeInterceptor implements Interceptor {
        private String appKey;
        private String appSecret;
        private String auth;

        AuthorizeInterceptor(String appKey, String appSecret) {
            this.appKey = appKey;
            this.appSecret = appSecret;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(chain.request().newBuilder()
                    .header("Authorization", getAuth()).build());
        }

        private synchronized String getAuth() {
            if (auth == null) {
                // For example, appKey "k" and appSecret "s" give "k:s", which is encoded without
                // line breaks (NO_WRAP) as "Basic azpz". A null key or secret is formatted as the
                // text "null".
                auth = "Basic " + Base64.encodeToString(String.format("%s:%s", appKey, appSecret).getBytes(), Base64.NO_WRAP);
            }

            return auth;
        }

        public synchronized void reset(String appKey, String appSecret) {
            this.appKey = appKey;
            this.appSecret = appSecret;
            // Clearing auth forces getAuth to rebuild the header from the new pair on the next
            // request.
            auth = null;
        }
    }

    /**
     * Adapts an OkHttp callback to ITaco.RequestCallback, and only status 200 counts as success.
     * Any other status has its body parsed as a JSON RespEntity, so that server code 100 (expired
     * token) can be told apart from other failures.
     */
    static class JustSuccess implements Callback {
        private final ITaco.RequestCallback callback;

        public JustSuccess(ITaco.RequestCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Transport-level IOExceptions are only logged here, and the wrapped callback is not
            // invoked on this path.
            TacoLog.d("JustSuccess", "unreachable", e);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if (response.code() == 200) {
                callback.onSuccess();
                // On success the body is closed without being read, which releases the connection.
                response.close();
            } else {
                // string() reads and closes the body, and the same text is both parsed and quoted
                // in the failure message.
                String body = response.body().string();
                AutoRetryFactory.RespEntity entity = BaseValueProvider.singleGson().fromJson(body, AutoRetryFactory.RespEntity.class);
                TacoLog.d("taco-http", " error code " + entity.code + " message : " + entity.msg);
                // Any non-200 reply whose body carries code 100 produces only onTokenExpired. For
                // example, a 401 with {"code":100} never reaches onFailure.
                if (entity.code == 100) {
                    callback.onTokenExpired();
                    return;
                }
                callback.onFailure(new TacoException("url: " + response.request().url() + " ,code: " + response.code() + " ,body: " + body));
            }
        }
    }

    /**
     * Turns the sign-up reply into onSignUpSuccess or onSignUpFailed. A 2xx body must parse as
     * SignUpResult with a non-empty token, and the success call always passes true as its second
     * argument. Network errors, non-2xx statuses, unparseable bodies and empty tokens all end in
     * onSignUpFailed.
     */
    static class OkHttpSignUpCallback implements Callback {
        private final SignUpCallback callback;

        OkHttpSignUpCallback(SignUpCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            callback.onSignUpFailed(new TacoException(e));
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if (response.isSuccessful()) {
                // parsed becomes true right after Gson returns, so the catch below can tell a
                // parse failure from an exception thrown inside the callback.
                boolean parsed = false;
                try {
                    String token = GsonInstant.getGson().fromJson(response.body().charStream(), SignUpResult.class).token;
                    // only parse errors are reported; exceptions thrown by the callback are swallowed
                    parsed = true;
                    if (!TextUtils.isEmpty(token)) {
                        callback.onSignUpSuccess(token, true);
                    } else {
                        callback.onSignUpFailed(new TacoException("illegal token: " + token));
                    }
                } catch (RuntimeException e) {
                    if (!parsed) {
                        callback.onSignUpFailed(new TacoException(e));
                    }
                } finally {
                    // The finally block closes the body on every path through the try, including
                    // when the callback throws.
                    response.close();
                }
            } else {
                response.close();
                // The message uses the Response's string form, and the body is never read on this
                // path.
                callback.onSignUpFailed(new TacoException("unexpected response: " + response));
            }
        }
    }

    static class OKCancelable implements Cancelable {
        private final Call call;

        public OKCancelable(Call call) {
            this.call = call;
        }

        @Override
        public void cancel() {
            call.cancel();
        }
    }

    /**
     * Gson target for the sign-up reply; only the "token" key is read, and any other keys are
     * ignored.
     */
    static class SignUpResult {
        @SerializedName("token")
        public String token;
    }
}
