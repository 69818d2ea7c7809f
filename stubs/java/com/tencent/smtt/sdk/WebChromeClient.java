// Stand-in for the Tencent X5 WebView SDK's WebChromeClient; this build hands on to the system WebView (see WebView).
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    /** Without an override the page's location request is refused. */
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
        callback.invoke(origin, false, false);
    }
}
