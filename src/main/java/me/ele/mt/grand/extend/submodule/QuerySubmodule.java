/*
 * Sends a throttled version-check POST whenever the app returns to the foreground. During init it
 * builds its own client from the shared context, opens a private preferences file for the throttle
 * timestamp, and registers a handler for message 123 on the notification center. The gateway
 * interceptor added by newBuilder runs before CheckHeaderInterceptor. A request whose module data
 * serialized to nothing therefore reaches the check without the X-ELM-GW header and gets a local
 * 400 instead of going out.
 */
package me.ele.mt.grand.extend.submodule;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import java.io.IOException;

import me.ele.foundation.EnvManager;
import me.ele.mt.grand.InitializerCoordinator;
import me.ele.mt.grand.NotificationCenter;
import me.ele.mt.grand.Submodule;
import me.ele.mt.grand.VersionProvider;
import me.ele.okhttp.OkHttpFactory;
import me.ele.util.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class QuerySubmodule extends Submodule {

    private OkHttpClient client;

    private Context context;

    private SharedPreferences sp;

    @Override
    public void init(InitializerCoordinator coordinator) {
        this.client = coordinator.grandContext()
                .newBuilder(true, false)
                .addInterceptor(new CheckHeaderInterceptor())
                .build();
        this.context = coordinator.appContext();

        this.sp = SharedPreferencesUtils.provideUnified(context, "grand_query_submodule", Context.MODE_PRIVATE);

        coordinator.grandContext().center().register(new NotificationCenter.MessageHandler() {
            @Override
            public boolean onMessage(Message msg) {
                // Message 123 is consumed even when throttled, so handlers registered later never
                // see it.
                switch (msg.what) {
                    case 123:
                        if (mayUpdate()) {
                            query();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });

    }

    private boolean mayUpdate() {
        long now = System.currentTimeMillis();
        long last = sp.getLong("last_time", 0);
        // Two minutes is 120,000 ms. With last at 1,000,000 and now at 1,100,000 the gap is
        // 100,000, so no query runs. The default of 0 lets the first check through.
        if (now - last > 2 * 60 * 1000) {
            // The time is stored before the query is sent, so a failed request still blocks checks
            // for the next two minutes.
            sp.edit().putLong("last_time", now).apply();
            return true;
        }
        return false;
    }

    @Override
    public VersionProvider provider() {
        return VersionProvider.NONE;
    }


    @Override
    public String name() {
        return "grand.stub.query";
    }

    @Override
    public Context context() {
        return context;
    }

    public void query() {
        client.newCall(request()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is never read; closing it releases the connection. Failures are
                // ignored.
                response.close();
            }
        });
    }

    private Request request() {
        return new Request.Builder()
                .post(RequestBody.create(null, new byte[0]))
                .url(EnvManager.isProduction() ? "https://api.example/checkversion"
                        : "http://beta.api.example/checkversion")
                .build();
    }

    private class CheckHeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            if (chain.request().header("X-ELM-GW") == null) {
                return new Response.Builder()
                        .request(chain.request())
                        .code(400)
                        .message("no head X-ELM-GW")
                        .protocol(Protocol.HTTP_1_1)
                        .body(OkHttpFactory.EMPTY_BODY)
                        .build();
            } else {
                return chain.proceed(chain.request());
            }
        }
    }
}
