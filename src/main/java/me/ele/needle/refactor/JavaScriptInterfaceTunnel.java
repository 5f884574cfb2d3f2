package me.ele.needle.refactor;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import me.ele.needle.api.CallBackContext;
import me.ele.needle.api.Needle;
import me.ele.needle.api.Plugin;
import me.ele.needle.api.utils.L;
import me.ele.needle.plugins.PluginFactory;
import me.ele.needle.plugins.internal.ErrorHandler;

/**
 * tunnel between javascript and java
 */
public class JavaScriptInterfaceTunnel implements Tunnel {
    private Map<String, Plugin> plugins = new HashMap<>();
    private Needle mNeedle;

    private static final String TAG = "JavascriptInterface";

    private static final String JS_HANDLE_MESSAGE_FROM_JAVA
            = "javascript:!!window.__needleBrowserTunnel&&window.__needleBrowserTunnel.read('%s');";

    private static final String JS_HANDLE_EVENT_FROM_JAVA
            = "javascript:!!window.__needleBrowserTunnel&&window.__needleBrowserTunnel.on('%s', '%s');";

    public JavaScriptInterfaceTunnel(Needle needle) {
        this.mNeedle = needle;
        PluginFactory pluginFactory = new PluginFactory();
        plugins = pluginFactory.getPlugins(needle);
    }

    @JavascriptInterface
    @Override
    public void read(final String json) {
        L.d(TAG, json);
        Gson gson = new Gson();
        final Message message = gson.fromJson(json, Message.class);
        if (message == null) {
            return;
        }
        final Plugin plugin = plugins.get(message.getName());
        final CallBackContext callBackContext = new CallBackContext() {
            @Override
            public void onCallBack(Object result) {
                message.setResult(result);
                write(message);
            }
        };
        if (plugin == null) {
            new ErrorHandler().handle(new Gson().toJson(message.getParams()), callBackContext);
            //not find any plugin matches.
            return;
        }

        mNeedle.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                plugin.handle(new Gson().toJson(message.getParams()),
                        callBackContext);
            }
        });


    }

    @Override
    public void write(final Message message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                String json = gson.toJson(message);
                if (mNeedle.getWebView() != null) {
                    mNeedle.getWebView().loadUrl(String.format(JS_HANDLE_MESSAGE_FROM_JAVA, filterUnexpectedToken(json)));
                }
            }
        });

    }

    @Override
    public void fireEvent(final String type, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String jsonEncoded;
                if (!(data instanceof String)) {
                    jsonEncoded = new Gson().toJson(data);
                } else {
                    jsonEncoded = (String) data;
                }
                if (mNeedle.getWebView() != null) {
                    mNeedle.getWebView().loadUrl(String.format(JS_HANDLE_EVENT_FROM_JAVA, type, filterUnexpectedToken(jsonEncoded)));
                }
            }
        });
    }

    String filterUnexpectedToken(String originJsonWithoutEncode) {
        return originJsonWithoutEncode
                .replace("'", "\\u0027")
                .replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2")
                .replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
    }

    public void registerPlugin(Plugin plugin) {
        if (plugin != null) {
            this.plugins.put(plugin.getPluginName(), plugin);
        }
    }
}
