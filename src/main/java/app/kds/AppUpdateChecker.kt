/*
 * Asks the server for the latest version for this account and client type, decides whether to
 * upgrade, and runs the APK download and install. checkUpdate posts an encrypted request. Its
 * callback compares the returned edition and expiry with the installed app, then either reports
 * "up to date" or a failure (a toast for manual checks, a log line otherwise) or creates an
 * ApkDownloader. The fields updateDialog, downloader and silentInstall link the download callbacks
 * to the dialogs. Quiet upgrades download at once and ask before installing; other upgrades ask
 * before downloading and then install straight away. cancel stops the current download and closes
 * the progress dialog.
 */
package app.kds

import android.content.Intent
import android.text.TextUtils
import api.ApiConfig
import app.config.RamStatic
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment
import cn.valririo.www.valririo_pos_android_new.view.UpdateDialogFragment
import cn.valririo.www.util.CryptoUtil
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.util.AppVersion as SystemUtil
import cn.valririo.www.vo.SdkUpgrade
import download.ApkDownloader
import http.ApiCallback
import http.HttpClient
import log.Logger
import java.util.Locale

/**
 * 应用更新检测器 - 封装检测更新、下载APK、安装等完整流程
 */
class AppUpdateChecker(
    private val activity: BaseActivity,
    private val flavor: String
) {
    /**
     * Progress dialog for the running download; it is replaced each time a download starts, and
     * calls through ?. do nothing while it is null.
     */
    private var updateDialog: UpdateDialogFragment? = null
    private var downloader: ApkDownloader? = null
    /**
     * Read in the download success callback to choose between installing at once and asking first;
     * only a quiet upgrade sets it to true.
     */
    private var silentInstall: Boolean = false

    companion object {
        /**
         * Builds a new instance on each call, so every checker has its own dialog, downloader and
         * flag state.
         */
        fun create(activity: BaseActivity, flavor: String): AppUpdateChecker {
            return AppUpdateChecker(activity, flavor)
        }
    }

    /**
     * 没有检测到新版本时的回调
     * @param isManualCheck 是否是用户手动触发的检测，true时弹出提示，false时用log日志
     */
    private fun onUpToDate(isManualCheck: Boolean) {
        // Manual checks report to the user, while automatic checks only write to the log and leave
        // the UI alone.
        if (isManualCheck) {
            activity.showToast("已经是最新版本了")
        } else {
            Logger.getInstance().log("KDS自动检测升级：当前已是最新版本，flavor=$flavor")
        }
    }

    /**
     * 检测更新失败时的回调
     * @param isManualCheck 是否是用户手动触发的检测，true时弹出提示，false时用log日志
     */
    private fun onCheckFailed(isManualCheck: Boolean, errorMessage: String?) {
        if (isManualCheck) {
            activity.showToast(activity.getString(R.string.query_new_version_error))
        } else {
            // A null error message is logged as an empty string.
            Logger.getInstance().log("KDS自动检测升级失败：flavor=$flavor, msg=${errorMessage ?: ""}")
        }
    }

    /**
     * 检测更新
     * @param isManualCheck true-用户手动触发检测，false-自动触发；默认true
     */
    fun checkUpdate(isManualCheck: Boolean = true) {
        // Reset so the value from an earlier quiet check does not carry over; the quiet branch
        // below sets it again.
        silentInstall = false
        val map = HashMap<String, String>(3)
        // The flavor is upper-cased with the default locale, so a flavor "bake" gives
        // "ANDROID_PAD_BAKE".
        map["clientType"] = "ANDROID_PAD_${flavor.uppercase(Locale.getDefault())}"
        map["account"] = RamStatic.loginAccount.account

        val json = GsonUtil.getGson().toJson(map)
        // The JSON of the same map is encrypted with the login password as the key; both the plain
        // map and this encrypted body go to the post call.
        val encryptJson = CryptoUtil.encrypt(json, RamStatic.loginAccount.password)
        val url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/version/queryLatestUserUpdateVersion")

        HttpClient.post(url, activity, map, SdkUpgrade::class.java, null, encryptJson, object : ApiCallback {
            override fun error(response: ApiRespondData<*>) {
                onCheckFailed(isManualCheck, response.allErrorMessage)
            }

            override fun success(response: ApiRespondData<*>) {
                // A reply that arrives but is not marked successful counts as a failed check, not
                // as "up to date".
                if (response.isSuccess) {
                    val sdkUpgrade = response.result as? SdkUpgrade
                    if (sdkUpgrade != null) {
                        // An update is offered only if the edition is strictly greater than the
                        // installed version code and the expiry is later than now. For example,
                        // installed 120 with edition 121 offers an update, unless the expiry has
                        // already passed.
                        if (sdkUpgrade.edition <= SystemUtil.getVerCode() || sdkUpgrade.expiredDateTime <= SystemUtil.getTimeNow()) {
                            // 当前已是最新版本
                            onUpToDate(isManualCheck)
                        } else {
                            // A new downloader is made for each update found and replaces the
                            // field, so cancel and install act on the latest one only.
                            downloader = ApkDownloader(activity)
                            downloader?.setProgressListener(object : ApkDownloader.ProgressListener {
                                override fun onProgress(currentByte: Int, totalByte: Int) {
                                    // Multiplying by 100L before dividing keeps the product in
                                    // Long; 5,000,000 of 20,000,000 bytes gives 25.
                                    val progress: Int = (currentByte * 100L / totalByte).toInt()
                                    updateDialog?.setProgress(progress)
                                    // The dialog closes as soon as progress reaches 100. success
                                    // also dismisses it, which covers a download whose progress
                                    // never reports exactly 100.
                                    if (progress >= 100) {
                                        updateDialog?.dismissAllowingStateLoss()
                                    }
                                }

                                override fun success() {
                                    // 下载完成，关闭下载提示弹窗
                                    updateDialog?.dismissAllowingStateLoss()

                                    // On the non-quiet path the user already confirmed before the
                                    // download began, so installation starts without another
                                    // prompt.
                                    if (!silentInstall) {
                                        downloader?.install()
                                    } else {
                                        // 静默下载完成后，弹窗确认安装
                                        val dialog = WarningDialogFragment.newInstance(activity.getString(R.string.message_install_app))
                                        dialog.show(activity)
                                        dialog.setDialogResultListener(object : BaseDialogFragment.DialogResultListener {
                                            override fun onConfirm(data: Intent?) {
                                                downloader?.install()
                                            }

                                            override fun onCancel() {
                                                // 不处理
                                            }

                                            override fun onDismiss() {
                                                // 不处理
                                            }
                                        })
                                    }
                                }
                            })
                            // 判断是否需要静默安装
                            if (sdkUpgrade.quiet != null && sdkUpgrade.quiet == 1) {
                                // 静默更新：直接下载，下载完成后弹窗确认安装
                                silentInstall = true
                                // 弹窗提示正在更新
                                updateDialog = UpdateDialogFragment.newInstance()
                                // A quiet upgrade shows the progress dialog and starts downloading
                                // with no prompt first. The third download argument joins the app
                                // name and the edition.
                                updateDialog?.show(activity)
                                // 开始下载新版本
                                downloader?.download(sdkUpgrade.url, sdkUpgrade.edition, (SystemUtil.getAppName() + sdkUpgrade.edition), SystemUtil.getAppName())
                            } else {
                                // 非静默更新，news为更新公告
                                val news = if (TextUtils.isEmpty(sdkUpgrade.news))
                                    // TextUtils.isEmpty is true for both null and "", and either
                                    // case uses the generic upgrade text with the app name.
                                    activity.getString(R.string.app_upgrade, SystemUtil.getAppName()) else sdkUpgrade.news
                                // 弹窗提示，用户确认后才真正下载新版本
                                val dialog = WarningDialogFragment.newInstance(activity.getString(R.string.title_new_vsesion), news)

                                dialog.setPositiveText(activity.getString(R.string.text_app_upgrade))

                                dialog.show(activity)

                                dialog.setDialogResultListener(object : BaseDialogFragment.DialogResultListener {
                                    override fun onConfirm(data: Intent?) {
                                        // The download starts only on confirm. Cancel or dismiss
                                        // leaves the downloader created but idle.
                                        activity.showToast(activity.getString(R.string.app_updating))
                                        // 确认更新内容后，弹窗提示正在更新
                                        updateDialog = UpdateDialogFragment.newInstance()
                                        updateDialog?.show(activity)
                                        // 开始下载新版本
                                        downloader?.download(sdkUpgrade.url, sdkUpgrade.edition, (SystemUtil.getAppName() + sdkUpgrade.edition), SystemUtil.getAppName())
                                    }

                                    override fun onCancel() {
                                        // 不处理
                                    }

                                    override fun onDismiss() {
                                        // 不处理
                                    }
                                })
                            }
                        }
                    } else {
                        // A successful reply with no SdkUpgrade result is treated as "up to date"
                        // rather than as a failure.
                        onUpToDate(isManualCheck)
                    }
                } else {
                    onCheckFailed(isManualCheck, response.allErrorMessage)
                }
            }

        })
    }

    /**
     * 取消检测/下载，并关闭下载提示弹窗
     */
    fun cancel() {
        // Both calls go through ?., so cancel does nothing when no update was found.
        downloader?.cancel()
        updateDialog?.dismissAllowingStateLoss()
    }
}
