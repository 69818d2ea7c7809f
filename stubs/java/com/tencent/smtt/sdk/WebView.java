// Stand-in for the Tencent X5 WebView SDK's WebView (its own browser core is not available to this build): a frame holding the system WebView, to which every call is handed on.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

/**
 * Wraps a system WebView that fills this frame and hands each call on to it; each client setter
 * keeps the client for its getter and installs an adapter passing system callbacks on with this
 * wrapper as the view.
 */
public class WebView extends FrameLayout {
    private final android.webkit.WebView webView;
    private WebChromeClient webChromeClient;
    private WebViewClient webViewClient;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new android.webkit.WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The system WebView that does the work. */
    public android.webkit.WebView getSystemWebView() {
        return webView;
    }

    public WebSettings getSettings() {
        return webView.getSettings();
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public void stopLoading() {
        webView.stopLoading();
    }

    public void destroy() {
        webView.destroy();
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        webView.evaluateJavascript(script, resultCallback);
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        webView.removeJavascriptInterface(name);
    }

    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    public void setWebChromeClient(final WebChromeClient client) {
        webChromeClient = client;
        if (client == null) {
            webView.setWebChromeClient(null);
            return;
        }
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, final GeolocationPermissions.Callback callback) {
                client.onGeolocationPermissionsShowPrompt(origin, callback::invoke);
            }
        });
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    public void setWebViewClient(final WebViewClient client) {
        webViewClient = client;
        if (client == null) {
            webView.setWebViewClient(new android.webkit.WebViewClient());
            return;
        }
        // Only URL overriding and page finishing reach the client; other callbacks keep the system
        // default.
        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
                return client.shouldOverrideUrlLoading(WebView.this, request.getUrl().toString());
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }
        });
    }
}
