/*
 * A web view subclass that applies default settings and owns a NeedleEngine, a NeedleWebViewClient
 * and a NeedleWebChromeClient. It implements the NeedleWebView API on top of them. One internal
 * load listener is handed to both clients and forwards to a user listener that can be replaced at
 * any time without rewiring. JavaScript handler calls go to the engine and, once
 * registerDefaultPlugins has created it, also to a JavaScriptInterfaceTunnel. onTouch measures
 * gestures to detect image taps and long presses, which reach OnImageClickListener and the
 * optional save-image dialog. onResume and onPause fire foreground and background events to the
 * page.
 */
package me.ele.needle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;
import java.util.Calendar;

import me.ele.needle.activity.support.ImageChooseResponder;
import me.ele.needle.api.CallBackContext;
import me.ele.needle.api.Needle;
import me.ele.needle.api.NeedleWebView;
import me.ele.needle.api.Plugin;
import me.ele.needle.api.ShouldOverrideUrlInterceptor;
import me.ele.needle.api.interfaces.WebViewLoadListener;
import me.ele.needle.framework.R;
import me.ele.needle.refactor.JavaScriptInterfaceTunnel;
import me.ele.needle.utils.IOUtils;
import me.ele.needle.utils.SecurityUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

@SuppressLint("SetJavaScriptEnabled")
public class NeedleWebViewImpl extends WebView implements View.OnClickListener, View.OnTouchListener, NeedleWebView {
    /**
     * Receives the hit-test extra of the touched image, which may be an http URL or a data: URI.
     */
    public interface OnImageClickListener {

        void onImageClicked(String imageUrl);

        void onImageLongClick(String imageUrl);
    }

    public interface OnReceiveTitleListener {
        void onReceiveTitle(String title);
    }

    public interface OnProgressChangedListener {
        void onChange(int progressValue);
    }

    /**
     * Maximum movement in pixels, per axis, for a touch to still count as a click or long press.
     */
    private static final int TOUCH_THRESHOLD = 20;
    /**
     * A tap must end within this many milliseconds of ACTION_DOWN.
     */
    private static final int MAX_CLICK_DURATION = 200;
    /**
     * A long press needs more than this many milliseconds since ACTION_DOWN.
     */
    private static final int MIN_LONG_CLICK_DURATION = 500;
    /**
     * Marker appended to the user agent by replaceUserAgent and initDefaultWebSettings.
     */
    private static final String ENV_NEEDLE = "Needle";

    private NeedleWebChromeClient mNeedleWebChromeClient;
    private NeedleWebViewClient mNeedleWebViewClient;
    private NeedleEngine needleEngine;
    private long startClickTime;
    /**
     * Set once a long press has fired in the current gesture, so the MOVE and UP branches of
     * onTouch cannot both fire it.
     */
    private boolean longClicked;
    private OnImageClickListener onImageClickListener;
    /**
     * Set on ACTION_DOWN; checkNoisy dereferences it, so it relies on a DOWN having been seen
     * before MOVE or UP.
     */
    private Position lastTouchPosition;
    private WebViewLoadListener userWebViewLoadListener;
    /**
     * This fixed instance is given to both clients in initDefaultSettings. setWebViewLoadListener
     * then only swaps userWebViewLoadListener and never touches the clients.
     */
    private WebViewLoadListener internalLoadListener;
    private JavaScriptInterfaceTunnel javaScriptInterfaceTunnel;

    /**
     * Keeps long presses from stacking save dialogs; it is cleared by the dialog's dismiss
     * listener.
     */
    private boolean dialogShow = false;
    private boolean imageLongClickSaveActionEnabled = false;

    /**
     * An empty value means NeedleWebViewClient.onPageFinished injects no debug script.
     */
    private String vorlonScriptUrl = "";


    class Position {
        public float x;
        public float y;

        public Position(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    public NeedleWebViewImpl(Context context) {
        super(context);
        init();
    }

    public NeedleWebViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NeedleWebViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    public void setOnReceiveTitleListener(OnReceiveTitleListener listener) {
        // Delegates to the chrome client, which init creates in every constructor, so this works
        // right after construction.
        mNeedleWebChromeClient.setOnReceiveTitleListener(listener);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mNeedleWebChromeClient.setOnProgressChangedListener(listener);
    }

    public NeedleEngine getNeedleEngine() {
        return this.needleEngine;
    }

    public void init() {
        initDefaultSettings();
    }

    /**
     * Settings are applied before the clients and engine are created. The forwarding listener is
     * attached last, once both clients exist.
     */
    private void initDefaultSettings() {

        disableDefaultScrollBar();

        setOnClickListener(this);
        setOnTouchListener(this);
        initDefaultWebSettings(getSettings());

        needleEngine = new NeedleEngine(this);

        mNeedleWebChromeClient = new NeedleWebChromeClient();
        setWebChromeClient(mNeedleWebChromeClient);


        mNeedleWebViewClient = new NeedleWebViewClient(this);
        setWebViewClient(mNeedleWebViewClient);

        internalLoadListener = new WebViewLoadListener() {
            @Override
            public void onLoadStart(String url) {
                if (userWebViewLoadListener != null) {
                    userWebViewLoadListener.onLoadStart(url);
                }
            }

            @Override
            public void onLoadChanged(int progress) {
                if (userWebViewLoadListener != null) {
                    userWebViewLoadListener.onLoadChanged(progress);
                }
            }

            @Override
            public void onLoaded(String url) {
                if (userWebViewLoadListener != null) {
                    userWebViewLoadListener.onLoaded(url);
                }
            }

            @Override
            public void onLoadError(int errorCode, String description, String failingUrl) {
                if (userWebViewLoadListener != null) {
                    userWebViewLoadListener.onLoadError(errorCode, description, failingUrl);
                }
            }
        };
        mNeedleWebViewClient.setWebViewLoadListener(internalLoadListener);
        mNeedleWebChromeClient.setWebViewLoadListener(internalLoadListener);
    }

    public void setImageChooseReponder(ImageChooseResponder responder) {
        mNeedleWebChromeClient.setImageChooseReponder(responder);
    }

    public void registerDefaultPlugins(Needle needle) {
        // The tunnel is created only here, so until this runs, registerPlugin and callJsHandler
        // skip it. Page scripts reach it as __needleClientTunnel.
        needleEngine.registerDefaultPlugins(needle);

        javaScriptInterfaceTunnel = new JavaScriptInterfaceTunnel(needle);
        addJavascriptInterface(javaScriptInterfaceTunnel, "__needleClientTunnel");

    }

    private void disableDefaultScrollBar() {
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onForeground and resume fire 500 ms after resuming, while onPause fires its events at
        // once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                callJsHandler("onForeground", "", null);
                callJsHandler("resume", "",null);
            }
        }, 500);
    }

    @Override
    public void onPause() {
        super.onPause();
        callJavascriptHandler("onBackground", "");
        callJavascriptHandler("suspend", "");
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Plugins registered before registerDefaultPlugins reach only the engine; the tunnel created
     * later does not receive them.
     */
    public void registerPlugin(Plugin plugin) {
        if (needleEngine != null) {
            needleEngine.registerPlugin(plugin);
        }

        if (javaScriptInterfaceTunnel != null) {
            javaScriptInterfaceTunnel.registerPlugin(plugin);
        }
    }


    /**
     * Only the engine gets callBackContext; the tunnel's fireEvent gets just the name and data.
     */
    public void callJsHandler(String handlerName, String data, CallBackContext callBackContext) {
        needleEngine.callHandler(handlerName, data, callBackContext);
        if (javaScriptInterfaceTunnel != null) {
            javaScriptInterfaceTunnel.fireEvent(handlerName, data);
        }
    }

    @Override
    public void setWebViewLoadListener(WebViewLoadListener listener) {
        userWebViewLoadListener = listener;
    }


    @Override
    public boolean canGoBackward() {
        return canGoBack();
    }

    @Override
    public void goBackward() {
        goBack();
    }

    @Override
    public void callJavascriptHandler(String action, String message) {
        callJsHandler(action, message, null);
    }

    @Override
    public void replaceUserAgent(String userAgent) {

        if (TextUtils.isEmpty(userAgent)) {
            return;
        }


        if (!userAgent.contains(ENV_NEEDLE)) {
            userAgent += " " + ENV_NEEDLE;
        }
        this.getSettings().setUserAgentString(userAgent);
    }

    @Override
    public void addShouldOverrideUrlLoadingInterceptor(ShouldOverrideUrlInterceptor interceptor) {
        mNeedleWebViewClient.setShouldOverrideUrlInterceptor(interceptor);
    }

    private void initDefaultWebSettings(WebSettings settings) {

        // Adds the Needle marker to the default user agent once at setup.
        settings.setUserAgent(settings.getUserAgentString() + " Needle");
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content is refused by default; onPageFinished relaxes this only when a debug
            // script URL is set.
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote content debugging follows the app's debuggable flag; this is a static
            // setting, not one per view.
            WebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        settings.setAllowFileAccess(true);
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);


        settings.setAppCachePath(getContext().getApplicationContext().getCacheDir().getAbsolutePath());
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        // Network images stay blocked until NeedleWebViewClient.onPageFinished unblocks them.
        settings.setBlockNetworkImage(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setGeolocationEnabled(true);

        SecurityUtil.protect(this);
    }

    @Override
    public void loadUrl(String url) {
        WebSettings settings = getSettings();
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which selects
        // LOAD_CACHE_ONLY.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // offline: serve from cache only
        settings.setCacheMode(info != null && info.isAvailable() ? WebSettings.LOAD_DEFAULT :
                WebSettings.LOAD_CACHE_ONLY);
        super.loadUrl(url);
    }

    @Override
    public void clearCache() {
        // True also removes disk-cached files, not just memory.
        clearCache(true);
    }

    @Override
    public void enableImageLongClickSaveAction() {
        imageLongClickSaveActionEnabled = true;
    }

    @Override
    public void openDebugMode(String vorlonScriptUrl) {
        this.vorlonScriptUrl = vorlonScriptUrl;
    }

    public String getVorlonScriptUrl() {
        return vorlonScriptUrl;
    }

    /**
     * Only the first item of needle_image_options saves the image; other choices do nothing. A
     * base64 data URI is decoded from the text after its first comma, e.g.
     * "data:image/png;base64,AAAA" decodes "AAAA", or from the whole string if there is no comma.
     * http URLs are downloaded asynchronously and decoded from the response stream, and download
     * failures are ignored. The cast to Activity requires the view's context to be an Activity.
     */
    private void handleImageLongClick(final String url) {

        if (dialogShow) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("").setItems(R.array.needle_image_options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    if (url.startsWith("data:image/") && url.contains("base64")) {
                        String data = url.indexOf(",") > 0 ? url.substring(url.indexOf(",") + 1) : url;
                        byte[] decode = Base64.decode(data, Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                        IOUtils.saveImageToAlbum((Activity) getContext(), bitmap);
                    } else if (url.startsWith("http")) {
                        IOUtils.downloadImage(url).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {

                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                                IOUtils.saveImageToAlbum((Activity) getContext(), bitmap);
                            }
                        });
                    } else {
                        Toast.makeText(getContext(), R.string.unknow_url, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogShow = false;
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // Set after show; the dismiss listener resets it whether the user picks an item or taps
        // outside.
        dialogShow = true;
    }

    @Override
    public void onClick(View v) {
        // Only image hit results reach the listener; clicks on other content are ignored.
        WebView.HitTestResult result = this.getHitTestResult();
        try {
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                if (onImageClickListener != null) {
                    onImageClickListener.onImageClicked(result.getExtra());
                    return;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void internalLongClick() {
        // For one long press, the save dialog (when enabled) is shown first and the listener is
        // called after it, so both can fire.
        WebView.HitTestResult result = this.getHitTestResult();
        try {
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                if (imageLongClickSaveActionEnabled) {
                    handleImageLongClick(result.getExtra());
                }
                if (onImageClickListener != null) {
                    onImageClickListener.onImageLongClick(result.getExtra());
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchPosition = new Position(event.getX(), event.getY());
                startClickTime = Calendar.getInstance().getTimeInMillis();
                longClicked = false;
                break;
            case MotionEvent.ACTION_MOVE:
                long moveTime = Calendar.getInstance().getTimeInMillis() - startClickTime;
                if (!longClicked && moveTime > MIN_LONG_CLICK_DURATION && checkNoisy(event)) {
                    longClicked = true;
                    internalLongClick();
                }
                break;
            case MotionEvent.ACTION_UP:
                long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                if (clickDuration < MAX_CLICK_DURATION && checkNoisy(event)) {
                    this.performClick();
                } else if (!longClicked && clickDuration > MIN_LONG_CLICK_DURATION && checkNoisy(event)) {
                    internalLongClick();
                }
                break;
            default:
                break;
        }
        return false;
    }

    private boolean checkNoisy(MotionEvent event) {
        // True when the pointer has stayed under TOUCH_THRESHOLD from the DOWN position on both
        // axes, i.e. the gesture counts as still.
        return Math.abs(event.getX() - lastTouchPosition.x) < TOUCH_THRESHOLD
                && Math.abs(event.getY() - lastTouchPosition.y) < TOUCH_THRESHOLD;
    }

    @Override
    public void reload(String url) {
        // An empty URL reloads the current page; otherwise loadUrl runs, which re-chooses the
        // cache mode from connectivity.
        if (TextUtils.isEmpty(url)) {
            reloadPage();
        } else {
            loadUrl(url);
        }
    }

    @Override
    public void reloadPage() {
        reload();
    }

    @Override
    public String getUserAgent() {
        return getSettings().getUserAgentString();
    }

    @Override
    public String getHost() {
        // Host of the current URL, or null when no page is loaded.
        return getUrl() == null ? null : Uri.parse(getUrl()).getHost();
    }
}
