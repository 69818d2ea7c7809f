/*
 * Applies changed settings on a background thread and then closes the screen with RESULT_OK. It
 * reloads the settings every time. The scale, user configs, presentation service and app service
 * are rebuilt only when a stored account is found. A short fixed pause comes before the screen
 * closes. uploadLog sends logs through TaskExecutor and reports back on the UI thread. Each action
 * has its own guard flag that makes repeat calls return early.
 */
package cn.valririo.www.valririo_pos_android_new.kds

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import app.service.AppService
import sync.SyncDataHandler
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment
import app.config.RamStatic
import app.lcd.LcdDisplay
import app.config.AppConfig
import app.vallador.KdsConfig
import app.vallador.SettingsStore
import task.TaskExecutor
import hardware.secondary_display.PresentationService
import time.ServerClock
import log.Logger
import scale.ScaleManager

/**
 * 设置基类
 */
open class BaseSettingActivity : BaseActivity() {

    /**
     * Set by the first applySettings call, after which later calls return at once.
     */
    private var settingUp = false
    private var uploadingLog = false

    open fun applySettings() {
        if (settingUp) {
            return
        }

        settingUp = true

        showLoading("设置中...")

        Thread {
            // Runs off the UI thread; the settings are loaded before the stored account is read.
            KdsConfig.loadSettings()

            RamStatic.loginAccount = SettingsStore.getAccount()
            if (RamStatic.loginAccount != null) {
                ManagerApp.setMode(1)

                // The previous scale, if any, is closed before ScaleManager builds its
                // replacement.
                RamStatic.electronicScale?.close()
                RamStatic.electronicScale = ScaleManager.createScale()
                AppConfig.reloadUserConfigs()

                ManagerApp.getInstance().refresh()

                // Stopping and then starting PresentationService restarts it instead of leaving a
                // running instance as it was.
                stopService(Intent(activity, PresentationService::class.java))
                startService(Intent(activity, PresentationService::class.java))

                LcdDisplay.clear()

                RamStatic.serverTime = ServerClock.now()

                // Posted to the UI thread in the order stop, init, start, and skipped only when
                // the service's runtime class is exactly AppService.
                runOnUiThread {
                    if (RamStatic.service.javaClass != AppService::class.java) {
                        RamStatic.service.stop()
                        RamStatic.service.init()
                        RamStatic.service.start()
                    }
                }
            }

            Logger.i("######")
            try {
                // A fixed 456 ms pause runs before the result is set and the screen closes.
                SystemClock.sleep(456)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            // RESULT_OK is returned whether or not an account was found.
            runOnUiThread {
                dismissLoading()
                setResult(Activity.RESULT_OK)
                finish()
            }
        }.start()
    }

    override fun afterSetContentView() {
        super.afterSetContentView()
        bindListeners()
    }

    /** Hooks up the setting screen's listeners; true when it is set up. */
    protected open fun bindListeners(): Boolean = true

    /**
     * commitAllowingStateLoss lets the swap go through even after state is saved. A null fragment
     * fails at the !! with a NullPointerException.
     */
    protected open fun replaceFragment(id: Int, fragment: BaseFragment?) {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        transaction.replace(id, fragment!!)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Shows loading and runs the upload on TaskExecutor. Then, on the UI thread, it shows a toast
     * and hides the loading dialog.
     */
    protected fun uploadLog() {
        if (uploadingLog) {
            ManagerApp.getInstance().showToast(R.string.upload_log_already)
            return
        }

        uploadingLog = true
        showLoading(R.string.log_upload_ing)
        TaskExecutor.getInstance().execute {
            SyncDataHandler.getInstance().uploadLog()
            runOnUiThread {
                ManagerApp.getInstance().showToast(R.string.upload_log_already)
                dismissLoading()
            }
        }
    }

}
