package me.ele.needle;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.needle.api.CallBackContext;
import me.ele.needle.api.Needle;
import me.ele.needle.api.NeedleWebView;
import me.ele.needle.api.Plugin;
import me.ele.needle.plugins.PluginFactory;
import me.ele.needle.plugins.internal.ErrorHandler;
import me.ele.needle.utils.NeedleBridgeUtil;

@Deprecated
public class NeedleEngine {

    private NeedleWebView mNeedleWebView;

    private Map<String, CallBackContext> responseCallbacks = new HashMap<>();

    private Map<String, Plugin> plugins = new HashMap<>();

    private List<Message> startupMessage = new ArrayList<Message>();

    private long uniqueId = 0;

    public NeedleEngine(NeedleWebViewImpl needleWebView) {
        mNeedleWebView = needleWebView;
    }

    void flushStartupMessage() {
        if (startupMessage != null) {
            for (Message m : startupMessage) {
                dispatchMessage(m);
            }
            startupMessage = null;
        }
    }

    boolean shouldHandleScheme(String scheme) {
        if (scheme.startsWith(NeedleBridgeUtil.NEEDLE_RETURN_DATA)) {
            //fix url
            String decodeUrl = decodeURL(scheme);
            if (!TextUtils.isEmpty(decodeUrl)) {
                handlerReturnData(decodeUrl);
            } else {
                handlerReturnData(scheme);
            }
        } else if (scheme.startsWith(NeedleBridgeUtil.NEEDLE_OVERRIDE_SCHEMA)) {
            flushMessageQueue();
        } else {
            return false;
        }
        return true;
    }

    private String decodeURL(String url) {
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void registerDefaultPlugins(Needle needle) {
        plugins = new PluginFactory().getPlugins(needle);
    }

    /**
     * this method to  handler  script's return Url data
     *
     * @param data data to be deal
     */
    void handlerReturnData(String data) {
        String functionName = NeedleBridgeUtil.getFunctionFromReturnUrl(data);
        CallBackContext callback = responseCallbacks.get(functionName);
        String dataJson = NeedleBridgeUtil.getDataFromReturnUrl(data);
        if (callback != null) {
            callback.onCallBack(dataJson);
            responseCallbacks.remove(functionName);
        }
    }

    private void doSend(String handlerName, String data, CallBackContext callBack) {
        Message m = new Message();
        if (!TextUtils.isEmpty(data)) {
            m.setData(data);
        }
        if (callBack != null) {
            String callbackStr = String.format(NeedleBridgeUtil.CALLBACK_ID_FORMAT, ++uniqueId + NeedleBridgeUtil.UNDERLINE_STR + SystemClock.currentThreadTimeMillis());
            responseCallbacks.put(callbackStr, callBack);
            m.setCallbackId(callbackStr);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            m.setHandlerName(handlerName);
        }
        queueMessage(m);
    }

    private void queueMessage(Message m) {
        if (startupMessage != null) {
            startupMessage.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    void dispatchMessage(Message m) {
        String messageJson = m.toJson();
        String javascriptCommand =
                String.format(NeedleBridgeUtil.JS_HANDLE_MESSAGE_FROM_JAVA, messageJson.replace("'", "\\u0027").replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2").replaceAll("(?<=[^\\\\])(\")", "\\\\\""));
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            mNeedleWebView.loadUrl(javascriptCommand);
        }
    }

    void flushMessageQueue() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            String js = NeedleBridgeUtil.JS_FETCH_QUEUE_FROM_JAVA;
            loadUrl(js, new CallBackContext() {
                @Override
                public void onCallBack(Object data) {
                    List<Message> list = null;
                    try {
                        String json = data instanceof String ? (String) data : new Gson().toJson(data);
                        list = Message.toArrayList(json);
                        if (list == null) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    if (list.size() == 0) {
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        Message m = list.get(i);
                        CallBackContext responseCallback;
                        String responseId = m.getResponseId();
                        if (!TextUtils.isEmpty(responseId)) {
                            responseCallback = responseCallbacks.get(responseId);
                            String responseData = m.getResponseData();
                            if (responseCallback != null) {
                                responseCallback.onCallBack(responseData);
                            }
                            responseCallbacks.remove(responseId);
                        } else {
                            CallBackContext callbackContext = null;
                            final String callbackId = m.getCallbackId();
                            if (!TextUtils.isEmpty(callbackId)) {
                                callbackContext = new CallBackContext() {
                                    @Override
                                    public void onCallBack(Object data) {
                                        Message responseMsg = new Message();
                                        responseMsg.setResponseId(callbackId);
                                        responseMsg.setResponseData(new Gson().toJson(data));
                                        queueMessage(responseMsg);
                                    }
                                };
                            } else {
                                callbackContext = new CallBackContext() {
                                    @Override
                                    public void onCallBack(Object data) {
                                        // no logic
                                    }
                                };
                            }
                            Plugin plugin = null;
                            if (!TextUtils.isEmpty(m.getHandlerName())) {
                                plugin = plugins.get(m.getHandlerName());
                            }
                            if (plugin != null) {
                                plugin.handle(m.getData(), callbackContext);
                            } else {
                                new ErrorHandler().handle(null, callbackContext);
                            }
                        }
                    }
                }
            });
        }
    }

    void loadUrl(String jsUrl, CallBackContext returnCallback) {
        mNeedleWebView.loadUrl(jsUrl);
        responseCallbacks.put(NeedleBridgeUtil.parseFunctionName(jsUrl), returnCallback);
    }

    void registerPlugin(Plugin plugin) {
        if (plugin != null) {
            this.plugins.put(plugin.getPluginName(), plugin);
        }
    }

    void callHandler(String handlerName, String data, CallBackContext callBack) {
        doSend(handlerName, data, callBack);
    }
}
