/*
 * Handles leaving the main screen. Back presses need a second tap within two seconds to exit.
 * logout resets stored settings, session state and the database, then reopens the welcome screen.
 * exitApp ends the shift session and then either exits directly or, when
 * setClearAccountOnExit(true) was called beforehand, runs a background clean-up that ends by
 * posting an init event. The exiting flag turns on when that clean-up starts and is exposed
 * through isExiting.
 */
package cn.valririo.www.valririo_pos_android_new.kds

import android.content.Intent
import app.config.AppConfig
import app.config.RamStatic
import app.bridge.HandoverHelper
import app.db.DatabaseHelper
import app.kds.AppState
import app.kds.AppUpdateChecker
import app.lcd.LcdDisplay
import app.service.AppService
import app.shift.HandoverLogout
import ai.image.AiImageUtils
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.mo.kdsV2Valririo.LanSyncRole
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.InitEvent
import cn.valririo.www.valririo_pos_android_new.activity.comm.LoadingDialog
import cn.valririo.www.valririo_pos_android_new.activity.loginout.WelcomeActivity
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.util.FileUtil2
import app.vallador.AppSettings
import app.vallador.IcbcClient
import app.vallador.SettingsStore
import display.ExitHelper
import display.ResourceUtil
import log.Logger
import logs.OperationLogger
import java.io.File

/**
 * 主页面基类
 */
open class BaseMainActivity : BaseActivity() {

    /**
     * Time in ms of the last back press that showed the exit hint. It starts at 0, so the first
     * press always shows the hint.
     */
    private var lastBackPressTime: Long = 0
    private var pendingTask: AppUpdateChecker? = null
    /**
     * Read only by exitApp: true routes the exit through clearAccountAndExit, false through
     * ExitHelper and finish.
     */
    private var clearAccountOnExit = false
    /**
     * Set when the account clean-up starts and never cleared here.
     */
    private var exiting = false

    /**
     * Resets the LAN sync role, screen type, selected station and process selection to empty
     * defaults. Only logout calls it.
     */
    private fun clearAccountInfo() {
        AppSettings.setLanSyncRole(LanSyncRole.NONE.toString())
        AppSettings.setScreenType(0)
        AppSettings.setSelectedStationUid(0L)
        AppSettings.setSelectedProcessUids("")
    }

    /**
     * Blanks the stored device IPs, the last local-IP check, the last cross-store print time, and
     * the saved account and account info.
     */
    private fun clearPreferences() {
        AppSettings.setMakeDevIp("")
        AppSettings.setControlDevIp("")
        AppSettings.setLastCheckLocalIp("")
        AppSettings.setLastCrossStorePrintDateTime("")
        SettingsStore.setSavedAccount("")
        SettingsStore.setSavedAccountInfo("")
    }

    /**
     * Marks the activity as exiting and shows loading on the calling thread. The display clearing,
     * file deletion and service shutdown then run on a new thread.
     */
    private fun clearAccountAndExit() {
        Logger.i("清除账号信息中……")
        exiting = true
        showLoading(getString(R.string.exiting))
        Thread {
            LcdDisplay.clear()

            // This is posted to the UI thread, so it may run while the deletions below are under
            // way. It is skipped only when the service's runtime class is exactly AppService.
            runOnUiThread {
                if (RamStatic.service.javaClass != AppService::class.java) {
                    RamStatic.service.stop()
                }
            }

            FileUtil2.delete(File(AiImageUtils.labelPath))
            FileUtil2.delete(File(AiImageUtils.newLabelPath))
            FileUtil2.delete(File(AiImageUtils.modelPicturePath))
            FileUtil2.delete(File(IcbcClient.dataPath))

            AppConfig.stopTakeOutService()

            // The clean-up is done: the exiting home logs the account out on this init event (type 6).
            BusProvider.getInstance().post(InitEvent().apply { type = 6 })
        }.start()
    }

    /**
     * Shows a loading dialog under a tag built from tagPrefix and passes that same tag, with null,
     * to submitHandover.
     */
    fun startHandover() {
        val tag = tagPrefix + "handover"
        LoadingDialog.newInstance(tag, ResourceUtil.getString(R.string.handover_ing)).show(activity)
        HandoverHelper.submitHandover(activity, null, tag)
    }

    /**
     * With a fragment showing, back uses the base handling. Otherwise a second press within 2000
     * ms exits. Example: presses at 10000 and 11500 ms exit, while presses at 10000 and 12500 ms
     * only show the hint again and restart the window.
     */
    override fun onBackPressed() {
        if (currentFragment != null) {
            super.onBackPressed()
        } else {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                showToast(getString(R.string.click_again_to_exit))
                lastBackPressTime = System.currentTimeMillis()
            } else {
                super.onBackPressed()
                ManagerApp.exit()
            }
        }
    }

    override fun onDestroy() {
        pendingTask?.cancel()
        super.onDestroy()
    }

    /**
     * Works in this order: preferences and account info, queued handler work, config and session,
     * the database, then mode 1 and a log entry. The screen switch is posted with runOnUiThread,
     * so the method can be called from any thread.
     */
    fun logout() {
        // 1. 清除偏好设置和账号信息
        clearPreferences()
        clearAccountInfo()

        // 2. 清除全局状态
        val app = ManagerApp.getInstance()
        // Passing null removes every pending callback and message on the app handler, so nothing
        // queued for the old session runs later.
        app.getHandler().removeCallbacksAndMessages(null)
        AppState.moveHandled = false

        AppConfig.resetAllSettings()
        RamStatic.clearSession()
        AppConfig.resetSessionDefaults()

        DatabaseHelper.clear()

        ManagerApp.setMode(1)

        OperationLogger.getInstance().log(getString(R.string.log_logout_account))

        runOnUiThread {
            dismissLoading()
            finish()
            val intent = Intent(activity, WelcomeActivity::class.java)
            intent.putExtra("relogin", true)
            startActivity(intent)
        }
    }

    /**
     * Ends the handover logout with false, resets the POS session and clears the running and
     * move-recording flags before choosing how to exit.
     */
    fun exitApp() {
        HandoverLogout.finishLogout(false)

        RamStatic.PosSession.reset()
        RamStatic.running = false
        AppState.moveRecording = false

        if (clearAccountOnExit) {
            clearAccountAndExit()
        } else {
            ExitHelper.instance.exit(activity)
            finish()
        }
    }

    fun setClearAccountOnExit(value: Boolean) {
        clearAccountOnExit = value
    }

    fun isExiting(): Boolean = exiting

}
