/*
 * Decides how each navigation of a NeedleWebViewImpl is handled and reacts to its page-load
 * events. shouldOverrideUrlLoading runs a chain of checks: the optional interceptor, then the
 * engine's scheme handling, then mailto:, tel: and other non-http schemes, which are handed to
 * Android intents; only URLs starting with "http" fall through to the default handling.
 * onPageStarted and onPageFinished forward to the load listener and record performance nodes. On
 * finish, the client also unblocks images, injects the bridge scripts and flushes the engine's
 * startup messages. In accelerate mode, requests are served through WebResourceLoader and its
 * cache is cleaned five seconds after each finished page.
 */
package me.ele.needle;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import me.ele.needle.api.ShouldOverrideUrlInterceptor;
import me.ele.needle.api.interfaces.WebViewLoadListener;
import me.ele.needle.api.utils.L;
import me.ele.needle.cache.WebResourceLoader;
import me.ele.needle.framework.R;
import me.ele.needle.health.BlankChecker;
import me.ele.needle.performance.PerfNode;
import me.ele.needle.performance.Performance;
import me.ele.needle.utils.NeedleBridgeUtil;

public class NeedleWebViewClient extends WebViewClient {

    /**
     * Owning view, set once in the constructor and used without a null check. It supplies the
     * context for starting activities, the engine and the debug script URL.
     */
    private NeedleWebViewImpl mNeedleWebView;

    /**
     * NeedleWebViewImpl sets this to its internal forwarding listener; every call is null-guarded,
     * so an unset listener just skips notification.
     */
    private WebViewLoadListener mWebViewLoadListener;
    private final String MAIL_SCHEME_PREFIX = "mailto:";
    private final String TEL_SCHEME_PREFIX = "tel:";


    /**
     * At most one interceptor is held; setting another replaces the earlier one.
     */
    private ShouldOverrideUrlInterceptor mShouldOverrideUrlInterceptor;

    public NeedleWebViewClient(NeedleWebViewImpl webView) {
        mNeedleWebView = webView;
    }

    public void setWebViewLoadListener(WebViewLoadListener listener) {
        mWebViewLoadListener = listener;
    }

    public void setShouldOverrideUrlInterceptor(ShouldOverrideUrlInterceptor interceptor) {
        this.mShouldOverrideUrlInterceptor = interceptor;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the web view from loading the URL. The interceptor is asked before
        // the engine, so it can claim even URLs the engine would handle.
        if (mShouldOverrideUrlInterceptor != null && mShouldOverrideUrlInterceptor.shouldOverrideUrl(url)) {
            return true;
        }

        if (mNeedleWebView.getNeedleEngine().shouldHandleScheme(url)) {
            return true;
        }


        // Opens a mail chooser. FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the
        // view's context is not an Activity.
        if (url.startsWith(MAIL_SCHEME_PREFIX)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse(url));
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mNeedleWebView.getContext().startActivity(Intent.createChooser(intent, mNeedleWebView.getContext().getString(R.string.needle_send_email)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            // True is returned even when no app handled the mail link, so the web view never tries
            // to load the mailto: URL itself.
            return true;
        }

        if (url.startsWith(TEL_SCHEME_PREFIX)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                mNeedleWebView.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }

        if (!url.startsWith("http") && !url.startsWith("https")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            try {
                mNeedleWebView.getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }


        // Only URLs beginning with "http" reach the default handling.
        return super.shouldOverrideUrlLoading(view, url);
    }


    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Every SSL error cancels the load; no certificate error is ever allowed to proceed.
        sslErrorHandler.cancel();
    }

    @Override
    public void onPageStarted(WebView webView, final String url, Bitmap bitmap) {
        Performance.getInstance().addNode("PageStarted");
        super.onPageStarted(webView, url, bitmap);
        if (mWebViewLoadListener != null) {
            mWebViewLoadListener.onLoadStart(url);
        }
        // Drawing cache is switched on at each page start.
        webView.setDrawingCacheEnabled(true);

    }

    @Override
    public void onPageFinished(final WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (mWebViewLoadListener != null) {
            mWebViewLoadListener.onLoaded(url);
        }
        // initDefaultWebSettings blocks network images, so they are only fetched once a page has
        // finished loading.
        webView.getSettings().setBlockNetworkImage(false);
        // Scripts are injected after every finished page, because each navigation starts a fresh
        // JavaScript context.
        NeedleBridgeUtil.injectBridgeJs2WebView(webView);
        NeedleBridgeUtil.injectImageSpider2WebView(webView);

        // The debug script is injected only when openDebugMode set a non-empty URL; mixed content
        // is allowed so an http script can load into an https page.
        if (!TextUtils.isEmpty(mNeedleWebView.getVorlonScriptUrl())) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            NeedleBridgeUtil.injectVorlonJs2WebView(webView, mNeedleWebView.getVorlonScriptUrl());
        }

        // Flushed after the bridge script is injected, so queued startup messages reach a page
        // that has the bridge.
        mNeedleWebView.getNeedleEngine().flushStartupMessage();


        super.onPageFinished(webView, url);
        // FETCH_END and endPerf close the measurement that the PageStarted node opened.
        Performance.getInstance().addNode(PerfNode.FETCH_END);
        Performance.getInstance().endPerf();

        if (NeedleManager.isBlankCheckerMode()) {
            // The runnable captures webView and runs BLANK_CHECK_DELAYED_TIME ms (5000) after the
            // page finishes.
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BlankChecker.check(webView);
                }
            }, BLANK_CHECK_DELAYED_TIME);
        }


        if (NeedleManager.isAccelerateMode()) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WebResourceLoader.getInstance().cleanCache();
                }
            }, 5000);
        }
    }

    /**
     * Delay in milliseconds before the blank check runs.
     */
    private long BLANK_CHECK_DELAYED_TIME = 5000;

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        if (mWebViewLoadListener != null) {
            mWebViewLoadListener.onLoadError(errorCode, description, failingUrl);
        }

    }


    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        if (NeedleManager.isAccelerateMode()) {
            L.d("accelerate", "on!");
            return WebResourceLoader.getInstance().load(webView.getSettings().getUserAgentString(), url);
        } else {
            return super.shouldInterceptRequest(webView, url);
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        if (NeedleManager.isAccelerateMode()) {
            L.d("ReqHook,", request.getMethod() + "/" + request.getUrl().toString());
            String headerAccept = "";
            if (request.getRequestHeaders() != null) {
                // This may yield null when there is no Accept header; TextUtils.isEmpty below
                // treats null as empty.
                headerAccept = request.getRequestHeaders().get("Accept");
            }
            // HTML page requests are served by the resource loader
            if (request.getMethod().equalsIgnoreCase("GET") && !TextUtils.isEmpty(headerAccept) && headerAccept.contains("text/html")) {
                return WebResourceLoader.getInstance().loadHtml(view.getSettings().getUserAgentString(), request.getUrl().toString());
            }
        }
        return shouldInterceptRequest(view, url.toString());
    }


    @Override
    public void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);
    }
}
