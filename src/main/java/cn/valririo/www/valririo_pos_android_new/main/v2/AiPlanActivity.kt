/*
 * Shows the AI plan web page in a Tencent WebView after fetching a token. loadAiPlanPage requests
 * the token and builds the page URL with it through HttpHelper; on failure it shows a toast
 * instead. Location permission is asked for on creation. A geolocation prompt from the page
 * without permission is parked in pendingOrigin and pendingCallback. It is answered when
 * onRequestPermissionsResult arrives, or with false in onDestroy. The back key steps back through
 * web history before leaving the screen.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.databinding.ActivityCommWebBinding
import cn.valririo.www.view.removeUnsafeInterfaces
import com.android.volley.Response
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import common.HttpHelper

class AiPlanActivity : BaseActivity() {

    /**
     * Set in onCreate; onDestroy checks isInitialized before touching it.
     */
    private lateinit var binding: ActivityCommWebBinding
    /**
     * Origin and callback of a geolocation prompt waiting on the permission result.
     * respondToPermission clears both.
     */
    private var pendingOrigin: String? = null
    private var pendingCallback: GeolocationPermissionsCallback? = null
    /**
     * True while a request with code 10072 is outstanding, so no second request is sent. It is
     * reset when that result arrives.
     */
    private var permissionRequested = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCommWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleBar.setPageName(R.string.ai_plan)
        binding.titleBar.action1Tv.visibility = View.GONE
        binding.titleBar.findViewById<View>(R.id.back_tv).setOnClickListener { closeActivity() }
        // Asked before setupWebView loads the page, so a later prompt from the page may already
        // find the permission granted.
        requestLocationPermission()
        setupWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        removeUnsafeInterfaces(binding.webview)

        binding.webview.settings.apply {
            setSupportZoom(true)
            useWideViewPort = true
            loadWithOverviewMode = true
            domStorageEnabled = true
            javaScriptEnabled = true
            setGeolocationEnabled(true)
            mixedContentMode = 0
        }

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptThirdPartyCookies(binding.webview, true)

        binding.webview.webChromeClient = object : WebChromeClient() {
            // At 100 the bar is set full and hidden. Any other value shows it at that progress;
            // for example, 40 shows a bar at 40.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) {
                    binding.pbMain.progress = 100
                    binding.pbMain.visibility = View.GONE
                } else {
                    binding.pbMain.progress = newProgress
                    binding.pbMain.visibility = View.VISIBLE
                }
            }

            // With permission already held, the origin is allowed at once and the choice is not
            // retained (false as the last argument). Otherwise the answer waits for the permission
            // result.
            override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissionsCallback) {
                if (checkLocationPermission()) {
                    callback.invoke(origin, true, false)
                } else {
                    // 保存请求，待权限结果返回后再回调网页
                    pendingOrigin = origin
                    pendingCallback = callback
                    // If a request is already outstanding, nothing new is sent, and the stored
                    // callback is answered by that request's result.
                    requestLocationPermission()
                }
            }
        }

        binding.webview.webViewClient = AiPlanWebViewClient()
        loadAiPlanPage()
    }

    private fun checkLocationPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Holding either fine or coarse location counts as granted. Below API 23 there are no
            // runtime permissions, so it returns true.
            LOCATION_PERMISSIONS.any { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }
        } else true
    }

    private fun requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkLocationPermission() && !permissionRequested) {
                permissionRequested = true
                ActivityCompat.requestPermissions(this, LOCATION_PERMISSIONS, 10072)
            }
        }
    }

    /**
     * Reads and clears the pending pair before invoking, so each stored callback is answered at
     * most once. Nothing happens when no prompt is waiting.
     */
    private fun respondToPermission(granted: Boolean) {
        val origin = pendingOrigin
        val callback = pendingCallback
        pendingOrigin = null
        pendingCallback = null
        if (origin != null && callback != null) {
            callback.invoke(origin, granted, false)
        }
    }

    private fun loadAiPlanPage() {
        showLoading()
        val tokenUrl = tagPrefix + "oauth-token"
        HttpHelper.request(tokenUrl)
            .setListener(Response.Listener { httpResult ->
                dismissLoading()
                if (httpResult.isSuccess) {
                    // On success the result is cast to String. The target page address is
                    // URL-encoded as UTF-8 before buildUrl combines it with the token.
                    val token = httpResult.result as String
                    val originalUrl = java.net.URLEncoder.encode("https://kds.example/app/cake_kds/#/production/ai-plan", "UTF-8")
                    val url = HttpHelper.buildUrl(token, originalUrl)
                    binding.webview.loadUrl(url)
                } else {
                    showToast(R.string.fail_loaded)
                }
            })
            .setErrorListener(Response.ErrorListener {
                dismissLoading()
                showToast(R.string.fail_loaded)
            })
    }

    private fun closeActivity() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * When the WebView has history, back goes to the previous page and consumes the key; otherwise
     * the normal key handling applies.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.webview.canGoBack()) {
            binding.webview.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 10072) {
            permissionRequested = false
            // Any granted entry counts, matching checkLocationPermission's either-permission rule.
            // An empty results array gives false.
            val granted = grantResults.any { it == PackageManager.PERMISSION_GRANTED }
            respondToPermission(granted)
        }
    }

    override fun onDestroy() {
        // Answers a waiting geolocation prompt with false, then detaches the clients and destroys
        // the WebView. All of this is skipped if binding was never set.
        if (::binding.isInitialized) {
            respondToPermission(false)
            binding.webview.stopLoading()
            binding.webview.webChromeClient = null
            binding.webview.webViewClient = null
            binding.webview.destroy()
        }
        super.onDestroy()
    }

    companion object {
        /**
         * Both are requested together; either one being granted is enough for this screen.
         */
        private val LOCATION_PERMISSIONS = arrayOf(
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }
}
