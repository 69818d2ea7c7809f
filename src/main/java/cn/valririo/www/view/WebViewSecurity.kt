package cn.valririo.www.view

import com.tencent.smtt.sdk.WebView

/**
 * Names of the script bridges that older system WebViews put on every page; a page could reach
 * the app through them, so they are taken off before anything loads.
 */
private val UNSAFE_INTERFACES = arrayOf("searchBoxJavaBridge_", "accessibility", "accessibilityTraversal")

/** Takes the unsafe script bridges off the WebView. */
fun removeUnsafeInterfaces(webView: WebView) {
    for (name in UNSAFE_INTERFACES) {
        webView.removeJavascriptInterface(name)
    }
}
