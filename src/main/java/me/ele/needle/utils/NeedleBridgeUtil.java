package me.ele.needle.utils;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

@Deprecated
public class NeedleBridgeUtil {

    public static final String CALLBACK_ID_FORMAT = "JAVA_CB_%s";
    public static final String UNDERLINE_STR = "_";

    public static final String NEEDLE_OVERRIDE_SCHEMA = "needle://";
    public static final String NEEDLE_RETURN_DATA = NEEDLE_OVERRIDE_SCHEMA + "return/";
    private static final String NEEDLE_FETCH_QUEUE = NEEDLE_RETURN_DATA + "_fetchQueue/";
    private static final String SPLIT_MARK = "/";

    private static final String EMPTY_STR = "";


    public static final String JS_HANDLE_MESSAGE_FROM_JAVA =
            "javascript:!!window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._handleMessageFromNative('%s');";
    public static final String JS_FETCH_QUEUE_FROM_JAVA =
            "javascript:!!window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._fetchQueue();";

    private static final String INJECTED_BRIDGE_JS_FILE = "NeedleWebViewJavascriptBridge.js" ;
    private static final String INJECTED_IMAGE_SPIDER_JS_FILE = "NeedleImageSpider.js" ;
    private static final String INJECTED_VORLON_JS_FILE = "NeedleVorlonInjector.js" ;

    private NeedleBridgeUtil() {

    }

    /**
     * Strips the bridge prefix and the trailing call. For example, JS_FETCH_QUEUE_FROM_JAVA
     * becomes "_fetchQueue".
     */
    public static String parseFunctionName(String jsUrl) {
        return jsUrl.replace("javascript:!!window.WebViewJavascriptBridge&&window" +
                ".WebViewJavascriptBridge.", EMPTY_STR).replaceAll("\\(.*\\);",
                EMPTY_STR);
    }

    public static String getDataFromReturnUrl(String url) {
        if (url.startsWith(NEEDLE_FETCH_QUEUE)) {
            return url.replace(NEEDLE_FETCH_QUEUE, EMPTY_STR);
        }

        String temp = url.replace(NEEDLE_RETURN_DATA, EMPTY_STR);
        String[] split = temp.split(SPLIT_MARK, 2);
        if (split.length >= 2) {
            StringBuilder sb = new StringBuilder();
            for (int i = 1; i < split.length; i++) {
                sb.append(split[i]);
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    public static String getFunctionFromReturnUrl(String url) {
        String temp = url.replace(NEEDLE_RETURN_DATA, EMPTY_STR);
        String[] split = temp.split(SPLIT_MARK);
        if (split.length >= 1) {
            return split[0];
        } else {
            return null;
        }
    }


    @Deprecated
    public static void injectBridgeJs2WebView(WebView webView) {

        String jsString = assetFile2Str(webView.getContext(), INJECTED_BRIDGE_JS_FILE);
        webView.loadUrl("javascript:" + jsString);
    }

    public static void injectImageSpider2WebView(WebView webView) {

        String jsString = assetFile2Str(webView.getContext(), INJECTED_IMAGE_SPIDER_JS_FILE);
        webView.loadUrl("javascript:" + jsString);
    }

    public static void injectVorlonJs2WebView(WebView webView, String url) {

        String jsString = assetFile2Str(webView.getContext(), INJECTED_VORLON_JS_FILE);
        // The asset text is used as a format string with the URL as its argument, so a literal
        // percent sign in that script must be written as %%.
        webView.loadUrl("javascript:" + String.format(jsString, url));
    }

    /**
     * Returns the asset's lines joined with no line breaks, or null if opening or reading fails.
     * The finally block closes the stream again, so a failure partway still releases it.
     */
    public static String assetFile2Str(Context c, String urlStr) {
        InputStream in = null;
        try {
            in = c.getAssets().open(urlStr);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
            StringBuilder sb = new StringBuilder();
            String line;
            do {
                line = bufferedReader.readLine();
                // skip lines that are only a // comment
                if (line != null && !line.matches( "^\\s*\\/\\/.*" )) {
                    // No newline is appended, so a whole-line comment kept here would turn all the
                    // script joined after it into comment text.
                    sb.append(line);
                }
            } while (line != null);

            bufferedReader.close();
            in.close();

            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {

                }
            }
        }

        return null;
    }

}
