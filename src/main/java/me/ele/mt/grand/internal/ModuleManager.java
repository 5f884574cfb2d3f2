/*
 * Keeps submodules by name and serves as the processor factory behind the gateway interceptor. On
 * each request it filters the current modules against the request, serializes them, and sends the
 * result Base64-encoded in the X-ELM-GW header. On each response it decodes that header and hands
 * the bytes, with the module map, to the data processor.
 */
package me.ele.mt.grand.internal;

import android.text.TextUtils;
import android.util.Base64;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.common.Debuger;
import me.ele.mt.grand.GrandException;
import me.ele.mt.grand.Submodule;
import me.ele.mt.grand.internal.connection.s.ShortConnectionProcessor;
import me.ele.mt.grand.internal.data.DataProcessor;
import me.ele.mt.grand.internal.data.ProtoBufDataProcessor;
import me.ele.mt.grand.internal.filter.AskedModuleFilter;
import me.ele.mt.grand.internal.filter.ModuleFilter;
import me.ele.okhttp.OkHttpFactory;

import okhttp3.Request;
import okhttp3.Response;

public class ModuleManager implements ShortConnectionProcessor.Factory {

    private DataProcessor dataProcessor = new ProtoBufDataProcessor();

    private final Map<String, Submodule> submodules = new HashMap<>();

    public void add(Submodule submodule) {
        synchronized (submodules) {
            Submodule existing = submodules.get(submodule.name());

            // The same name with the same class replaces the stored module; the same name with
            // another class throws GrandException.
            if (existing != null && existing.getClass() != submodule.getClass()) {
                throw new GrandException("duplicated name: " + submodule.name());
            }
            submodules.put(submodule.name(), submodule);
        }
    }

    public List<Submodule> currentModules() {
        synchronized (submodules) {
            // Copies the modules into an array under the lock, so callers iterate a snapshot that
            // later adds do not change.
            return Arrays.asList(submodules.values().toArray(new Submodule[0]));
        }
    }


    @Override
    public ShortConnectionProcessor create() {
        return new ShortConnectionProcessor() {
            @Override
            public Request onRequestArrive(Request request) {
                ModuleFilter filter = new AskedModuleFilter(request);
                byte[] data = dataProcessor.serialize(filter.filter(currentModules()));
                Request.Builder newBuilder = request.newBuilder();
                // Empty data adds no header at all, which CheckHeaderInterceptor in the query
                // submodule turns into a local 400.
                if (data.length > 0) {
                    String b64 = Base64.encodeToString(data, Base64.NO_WRAP);
                    newBuilder.header("X-ELM-GW", b64);
                }
                // A User-Agent is filled in only when it is missing or empty.
                if (TextUtils.isEmpty(request.header("User-Agent"))) {
                    newBuilder.header("User-Agent", OkHttpFactory.getUserAgent());
                }
                return newBuilder.build();
            }

            @Override
            public Response onResponseReceive(Response response) {
                String b64 = response.header("X-ELM-GW");
                if (!TextUtils.isEmpty(b64)) {
                    try {
                        byte[] data = Base64.decode(b64, Base64.NO_WRAP);
                        dataProcessor.onBytesReceive(data, submodules);
                    } catch (RuntimeException e) {
                        Debuger.debug("ShortConnectionProcessor", "", e);
                    }
                }
                return response;
            }
        };
    }
}
