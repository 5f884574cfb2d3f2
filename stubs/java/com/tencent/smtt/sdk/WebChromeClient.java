// Stand-in for Tencent X5's WebChromeClient (the X5 SDK is served by no registry): the same callbacks as
// the platform's android.webkit.WebChromeClient, with X5's types; bind() gives the platform client that
// hands the platform web view's callbacks on to it.
package com.tencent.smtt.sdk;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

/**
 * bind() builds a platform client whose overrides call these callbacks with the X5 view in place
 * of the platform one, and wrap the console message, geolocation callback, file-path callback and
 * chooser params so that answers reach the platform's own callbacks.
 */
public class WebChromeClient {

    /** The page's file input: the platform's parameters under X5's name. */
    public static class FileChooserParams {
        /**
         * Held but never read, because this stub gives no getter, unlike X5's FileChooserParams,
         * which offers the page's accept types, mode and capture flag.
         */
        private final android.webkit.WebChromeClient.FileChooserParams params;

        public FileChooserParams(android.webkit.WebChromeClient.FileChooserParams params) {
            this.params = params;
        }
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        uploadFile.onReceiveValue(null);
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return false;
    }

    android.webkit.WebChromeClient bind(final WebView x5) {
        return new android.webkit.WebChromeClient() {
            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                WebChromeClient.this.onReceivedTitle(x5, title);
            }

            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                WebChromeClient.this.onProgressChanged(x5, newProgress);
            }

            @Override
            public boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {
                return WebChromeClient.this.onConsoleMessage(new ConsoleMessage(consoleMessage));
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           final android.webkit.GeolocationPermissions.Callback callback) {
                WebChromeClient.this.onGeolocationPermissionsShowPrompt(origin, new GeolocationPermissionsCallback() {
                    @Override
                    public void invoke(String o, boolean allow, boolean retain) {
                        callback.invoke(o, allow, retain);
                    }
                });
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView webView,
                                             final android.webkit.ValueCallback<Uri[]> filePathCallback,
                                             android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
                return WebChromeClient.this.onShowFileChooser(x5, new ValueCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] value) {
                        filePathCallback.onReceiveValue(value);
                    }
                }, new com.tencent.smtt.sdk.WebChromeClient.FileChooserParams(fileChooserParams));
            }
        };
    }
}
