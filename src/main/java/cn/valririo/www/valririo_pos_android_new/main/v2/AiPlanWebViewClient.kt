package cn.valririo.www.valririo_pos_android_new.main.v2

import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * Keeps the AI plan pages inside the screen's WebView: web addresses load in place, and any other
 * scheme (e.g. tel:) is left alone.
 */
class AiPlanWebViewClient : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            view.loadUrl(url)
        }
        return true
    }
}
