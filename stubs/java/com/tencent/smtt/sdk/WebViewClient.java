// Stand-in for the Tencent X5 WebView SDK's WebViewClient; this build hands on to the system WebView (see WebView).
package com.tencent.smtt.sdk;

public class WebViewClient {
    /** False lets the WebView load the address itself. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }
}
