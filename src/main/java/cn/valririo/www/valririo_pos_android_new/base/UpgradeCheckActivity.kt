/*
 * Checks for a newer app build when the activity is created, then takes the user through download
 * and install. checkUpdate asks the server for an update tied to the account. If that call fails,
 * gives nothing usable, or offers an edition that is not newer or has expired, it falls back to
 * UpdateChecker, whose listener also ends in showUpdateDialog. showUpdateDialog either downloads
 * at once (a forced update on Wi-Fi) or shows a confirm dialog that leads to startApkDownload. A
 * finished download installs directly or goes through showInstallApkDialog, which onResume repeats
 * when resume2InstallApk is set.
 */
package cn.valririo.www.valririo_pos_android_new.base

import download.ApkDownloader
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.view.UpdateDialogFragment
import cn.valririo.www.util.AppVersion
import cn.valririo.www.util.CryptoUtil
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.util.AppVersionChecker as UpdateChecker
import cn.valririo.www.vo.SdkUpgrade
import cn.valririo.www.vo.SdkVersion
import app.config.RamStatic
import display.ResourceUtil
import api.ApiConfig
import http.ApiCallback
import http.HttpClient
import java.util.Locale
import log.Logger

open class UpgradeCheckActivity : BaseActivity() {
    /**
     * Set when a download finishes in the background or after the user confirms install; onResume
     * consumes it by showing the install dialog.
     */
    private var resume2InstallApk = false
    var updateDialog: UpdateDialogFragment? = null
        private set
    private var apkDownloader: ApkDownloader? = null
    /**
     * Remembers whether the last offer was forced; showInstallApkDialog uses it to pick the
     * message and to block cancelling.
     */
    private var forceUpdate = false
    /**
     * Only the forced Wi-Fi path sets this; while it is still false, a finished download installs
     * without asking first.
     */
    private var downloadStarted = false
    /**
     * Fallback callback: a quiet value of 1 means a forced update, and a missing title or news
     * becomes an empty string that showUpdateDialog may replace with a default.
     */
    var updateCheckListener: UpdateChecker.UpdateCheckListener = object :  UpdateChecker.UpdateCheckListener {
        override fun onNewVersionFound(sdkVersion: SdkVersion) {
            val quiet = sdkVersion.quiet == 1
            showUpdateDialog(quiet, sdkVersion.url,  sdkVersion.number, sdkVersion.title?:"", sdkVersion.news ?: "")
        }
    }
        private set
    private fun showUpdateDialog(
        isForceUpdate: Boolean,
        url: String,
        edition: String,
        title: String,
        news: String,
    ) {
        // Each call replaces the downloader; startApkDownload and every install call read this
        // field, so they act on the latest one.
        apkDownloader = ApkDownloader(this)
        apkDownloader!!.setProgressListener(object :  ApkDownloader.ProgressListener {
            override fun onProgress(currentByte: Int, totalByte: Int) {
                // Long arithmetic keeps the product from overflowing Int: 30,000,000 bytes times
                // 100 is 3,000,000,000, above Int.MAX_VALUE. For 15,000,000 of 60,000,000 bytes
                // the result is 25.
                val progress = (currentByte * 100L / totalByte)
                Logger.i("下载进度>>>>>" +  progress + "%")
                updateDialog?.setProgress(progress.toInt())
            }

            override fun success() {
                updateDialog?.dismissAllowingStateLoss()
                // A download started from a confirm dialog leaves downloadStarted false and
                // installs at once. A forced Wi-Fi download shows the install dialog if the
                // activity is in front, or else defers it to onResume.
                if (!downloadStarted) {
                    Logger.i("onApkDownloadCompleteEvent installApk")
                    apkDownloader!!.install()
                }else if (isForeground) {
                    Logger.i("onApkDownloadCompleteEvent showInstallApkDialog")
                    showInstallApkDialog()
                } else {
                    Logger.i("onApkDownloadCompleteEvent resume2InstallApk")
                    resume2InstallApk = true
                }
            }
        })
        var realTitle = title
        var realNews = news
        if (isForceUpdate) {
            // 强制升级 跳到升下载
            forceUpdate = true
            // On Wi-Fi the forced download starts with no dialog, and no updateDialog is created
            // here, so progress shows only if one already exists.
            if (AppVersion.isWifiConnected(activity)) {
                downloadStarted = true
                apkDownloader!!.download(url, edition, AppVersion.getAppName()  + edition, AppVersion.getAppName())
            } else {
                if (TextUtils.isEmpty(realTitle)) {
                    realTitle = getString(R.string.title_new_vsesion)
                }
                val dialog = WarningDialogFragment.newInstance(
                    realTitle, getString(R.string.tips_no_wifi_update)
                )
                dialog.setPositiveText(getString(R.string.update_now))
                dialog.setActivity(activity)
                dialog.setDialogResultListener(object : BaseDialogFragment.DialogResultListener {
                    override fun onConfirm(data: Intent?) {
                        startApkDownload(url, edition)
                    }

                    override fun onDismiss() {}
                    override fun onCancel() {}
                })
            }
        } else {
            forceUpdate = false
            // An empty news or title falls back to string resources before the confirm dialog is
            // built.
            if (TextUtils.isEmpty(realNews)) {
                realNews = getString(R.string.app_upgrade, AppVersion.getAppName())
            }
            if (TextUtils.isEmpty(realTitle)) {
                realTitle = getString(R.string.title_new_vsesion)
            }

            val dialog = WarningDialogFragment.newInstance(
                realTitle, realNews
            )
            dialog.setPositiveText(getString(R.string.update_now))
            dialog.setActivity(activity)
            dialog.setDialogResultListener(object : BaseDialogFragment.DialogResultListener {
                override fun onConfirm(data: Intent?) {
                    startApkDownload(url, edition)
                }

                override fun onDismiss() {}
                override fun onCancel() {}
            })
        }
    }

    private fun showInstallApkDialog() {
        val dialog = WarningDialogFragment.newInstance(
                getString(R.string.hint_apk_install_now), ResourceUtil.getString(if (forceUpdate) R.string.force_install_app_hint else R.string.message_install_app_hint)
        )
        // For a forced update the dialog has no cancel button and ignores taps outside it.
        if (forceUpdate) {
            dialog.setHideCancel(true)
            dialog.setCanceledOnTouchOutside(false)
        }
        dialog.setActivity(activity)
        dialog.setDialogResultListener(
                object : BaseDialogFragment.DialogResultListener {
                    override fun onConfirm(data: Intent?) {
                        // Setting the flag after starting install makes onResume show this dialog
                        // again the next time the activity resumes.
                        apkDownloader!!.install()
                        resume2InstallApk = true
                    }

                    override fun onDismiss() {}

                    override fun onCancel() {}
                })
    }

    /**
     * The download starts before the progress dialog exists, so progress callbacks that arrive
     * while updateDialog is null are skipped by the safe call. Any older dialog is dismissed
     * before the new one replaces it.
     */
    private fun startApkDownload(url: String, edition: String) {
        apkDownloader!!.download(url, edition, AppVersion.getAppName() + edition, AppVersion.getAppName())
        updateDialog?.dismissAllowingStateLoss()
        updateDialog = UpdateDialogFragment.newInstance()
        updateDialog?.setActivity(activity)
    }

    private fun checkUpdate() {
        Log.i("jcs---->", "checkUpdate start")
        // The body carries the login account and a client type that uppercases to
        // ANDROID_PAD_BAKINGKDS. The JSON is signed with the account password, and the result is
        // passed as the request's timestamp argument.
        val params: MutableMap<String?, String?>? = HashMap(3)
        val account: String = RamStatic.loginAccount.account
        params!!["account"] = account
        val clientType = "ANDROID_PAD_" + "bakingKds".uppercase(Locale.getDefault())
        params["clientType"] = clientType
        val bodyJson: String = GsonUtil.getInstance().toJson(params)
        val timestamp = CryptoUtil.sign(bodyJson, RamStatic.loginAccount.password)
        HttpClient.request(
            ApiConfig.buildUrl(
                ApiConfig.baseUrl,
                "pos/v1/version/queryLatestUserUpdateVersion"
            ),
            this, params, SdkUpgrade::class.java, null,
            timestamp, object : ApiCallback {
                override fun error(response: ApiRespondData<*>) {
                    showMessage(response.allErrorMessage)
                    UpdateChecker.instance.checkForUpdate(activity, true, false,updateCheckListener)
                }

                override fun success(response: ApiRespondData<*>) {
                    Log.i("jcs---->", response.raw)
                    if (response.isSuccess) {
                        val sdkUpdateResult = response.result as SdkUpgrade?
                        if (sdkUpdateResult == null
                            || TextUtils.isEmpty(sdkUpdateResult.url)
                            || TextUtils.isEmpty(sdkUpdateResult.edition)
                            || TextUtils.isEmpty(sdkUpdateResult.expiredDateTime)
                        ) {
                            Logger.i("云端未配置该账号UserUpdateVersion或该更新已过期")
                            UpdateChecker.instance.checkForUpdate(activity, true, false,updateCheckListener)
                        } else if (sdkUpdateResult.edition.compareTo(AppVersion.getVerCode()) <= 0
                            || sdkUpdateResult.expiredDateTime
                                .compareTo(AppVersion.getTimeNow()) <= 0
                        ) {
                            // Reached when edition is not above the installed version code, or
                            // expiredDateTime is not after now. Both are String compareTo checks,
                            // so they order character by character, e.g. "2.1" after "2.0".
                            Logger.i("已经是最新版本了")
                            UpdateChecker.instance.checkForUpdate(activity, true, false,updateCheckListener)
                        } else {
                            // Only a quiet value of exactly 1 forces the update, and a null counts
                            // as optional; an empty title is passed so the dialog paths use the
                            // default title resource.
                            val isForceUpdate = sdkUpdateResult.quiet != null && sdkUpdateResult.quiet == 1
                            showUpdateDialog(isForceUpdate, sdkUpdateResult.url, sdkUpdateResult.edition, "", sdkUpdateResult.news ?: "")
                        }
                    } else {
                        showMessage(response.allErrorMessage)
                        UpdateChecker.instance.checkForUpdate(activity, true, false,updateCheckListener)
                    }
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkUpdate()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The downloader stays null when no update was offered, hence the safe call.
        apkDownloader?.release()
    }

    override fun onResume() {
        super.onResume()
        Logger.i("onResume resume2InstallApk = $resume2InstallApk")
        if (resume2InstallApk) {
            // Cleared before showing, so each set of the flag produces one dialog.
            resume2InstallApk = false
            showInstallApkDialog()
        }
    }

}
