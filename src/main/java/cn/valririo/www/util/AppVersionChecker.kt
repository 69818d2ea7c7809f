/*
 * Asks the server whether a newer build exists for this device type and hands any newer build to a
 * listener. checkForUpdate sends an edition and the current version name to the version endpoint,
 * asking for an SdkVersion result. It passes a VersionResponseListener that holds the client
 * version, the callback and the toast flag. That listener compares the returned number with the
 * client version and calls the callback only when the server build is newer and has a download
 * url. Toasts for errors or "already latest" appear only when isShowToast is set. Callers reach
 * the checker through one lazily created shared instance.
 */
package cn.valririo.www.util

import android.app.Activity
import android.text.TextUtils

import cn.valririo.www.app.ManagerApp
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.vo.SdkVersion
import api.ApiConfig
import app.config.AppConfig
import http.ApiCallback
import http.HttpClient
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

import java.util.HashMap

/**
 * 应用版本检查工具类
 * 单例模式，用于检查应用更新
 */
class AppVersionChecker {
    /**
     * Declared as a fun interface so Kotlin callers can pass a lambda as the listener.
     */
    fun interface UpdateCheckListener {
        fun onNewVersionFound(version: SdkVersion)
    }

    /**
     * 版本检查的请求回调
     */
    private class VersionResponseListener(
        private val clientVersion: String,
        private val matchUpdateCallback: UpdateCheckListener?,
        private val isShowToast: Boolean,
    ) : ApiCallback {
        /**
         * Returns negative, zero or positive, like compareTo. Missing parts count as "0", so "2"
         * equals "2.0". Parts that both parse as Long compare numerically, so "1.10" beats "1.9".
         * Any other pair compares as text, so "1.0a" vs "1.0b" is decided by the characters.
         */
        private fun compareVersions(a: String, b: String): Int {
            val pa = a.split(".")
            val pb = b.split(".")
            for (i in 0 until maxOf(pa.size, pb.size)) {
                val x = pa.getOrElse(i) { "0" }
                val y = pb.getOrElse(i) { "0" }
                val nx = x.toLongOrNull()
                val ny = y.toLongOrNull()
                val c = if (nx != null && ny != null) nx.compareTo(ny) else x.compareTo(y)
                if (c != 0) return c
            }
            return 0
        }
        /**
         * A failed request only shows an error toast; the update callback is never called here.
         */
        override fun error(response: ApiRespondData<*>?) {
            if (isShowToast) {
                ManagerApp.getInstance().showToast(R.string.version_new_error)
            }
        }

        override fun success(response: ApiRespondData<*>) {
            if (!response.isSuccess() || response.getResult() == null) {
                if (isShowToast) {
                    ManagerApp.getInstance().showToast(R.string.version_new_error)
                }
                return
            }

            // The cast relies on the request having asked for SdkVersion as its result class.
            val version = response.getResult() as SdkVersion // 使用 SdkVersion

            // A missing version number is treated as "already latest", not as an error.
            if (TextUtils.isEmpty(version.getNumber())) {
                if (isShowToast) {
                    ManagerApp.getInstance().showToast(R.string.version_new_already)
                }
                return
            }

            // Numbers are compared part by part, numerically where both parts are numbers:
            // "10.0" sorts after "9.0". A download url must also be present.
            if (compareVersions(version.getNumber(), clientVersion) > 0
                && !TextUtils.isEmpty(version.url)
            ) {
                // 有新版本可用
                if (TextUtils.isEmpty(version.choosableNumber)) {
                    matchUpdateCallback?.onNewVersionFound(version)
                } else if (clientVersion == version.choosableNumber) {
                    // When a choosable number is set, only a client on exactly that version gets
                    // the update. Any other client gets neither the callback nor a toast.
                    matchUpdateCallback?.onNewVersionFound(version)
                }
            } else {
                // 已经是最新版本
                if (isShowToast) {
                    ManagerApp.getInstance().showToast(R.string.version_new_already)
                }
            }
        }
    }

    /**
     * 检查新版本
     *
     * @param activity          当前Activity
     * @param isPad             是否是PAD版本
     * @param isShowToast       是否显示Toast提示
     * @param matchUpdateCallback 发现新版本时的回调
     */
    fun checkForUpdate(
        activity: Activity,
        isPad: Boolean,
        isShowToast: Boolean,
        matchUpdateCallback: UpdateCheckListener?,
    ) {
        val params = HashMap<String?, Any?>(4)
        val type = if (isPad) "pad" else "phone"
        // For example, isPad true gives "android_pos_pad_" followed by AppConfig.AppVersionFlag.
        val edition = "android_pos_" + type + "_" + AppConfig.AppVersionFlag
        val clientVersion = ClickUtil.getVersionName()

        params.put("edition", edition)
        params.put("clientVersion", clientVersion)

        // The reply comes back asynchronously through VersionResponseListener, so this method
        // returns before any callback or toast.
        HttpClient.request(ApiConfig.buildUrl("version/get/"),
            activity,
            params,
            SdkVersion::class.java,  // 使用 SdkVersion
            null,
            VersionResponseListener(clientVersion, matchUpdateCallback, isShowToast),
        )
    }

    /**
     * SYNCHRONIZED lazy init means concurrent first calls still create a single checker.
     */
    companion object {
        /**
         * 获取单例实例
         */
        val instance: AppVersionChecker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AppVersionChecker() }
    }
}
