package startup

import api.ApiConfig
import api.ApiRequest
import app.config.RamStatic
import app.db.ClientOperateDetailLogDao
import app.db.OperateLogDispatcher
import app.vallador.OperateLogHelper
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.util.GsonUtil
import http.ApiCallback
import welsator.WelsaTorTimer

/** Starts the app's background service once its initialisation is done. */
object ServiceStartup {
    /** The sell-off estimate timer (welsator), started with the services. */
    @JvmStatic
    val sellOffTimer = WelsaTorTimer()

    @JvmStatic
    fun start() {
        RamStatic.service.init()
        RamStatic.service.start()
        sellOffTimer.restart()
        // Takeout automation: started with the session's services (it copies the signed-in cashier), stopped at logout by AppConfig.stopTakeOutPolling.
        app.takeout.AutoTakeOutManager.getInstance().start()
        // Web orders: the polling service stores the new ones and hands them to the automation (stopped with it).
        cn.valririo.www.service.TakeOutPollingService.start(cn.valririo.www.app.ManagerApp.getInstance())
        // The realtime sync (a service like the others): the bar's sync menu asks it to sync again (requestSync).
        app.notify.SyncManager.getInstance().start()
        // The takeout reminder (web orders' preparation reminders), while its setting is on.
        if (RamStatic.takeoutRemindEnabled) {
            app.notify.TakeoutRemindWorker.getInstance().start()
        }
        // The expiry reminders still active from before resume their check.
        app.db.ProduceExpiredRemindDao.getInstance().resumeRemindTask()
        // The customer-facing screen on a second display (it stops itself when there is none); the settings restart it.
        val context = cn.valririo.www.app.ManagerApp.getInstance()
        context.startService(android.content.Intent(context, hardware.secondary_display.PresentationService::class.java))
        // The device's RFID reader (settings: 1 USB, 2 Bluetooth) reads the tags of the goods at the till.
        if (!cn.valririo.www.util.isLoggedIn()) {
            val reader = when (app.vallador.SettingsStore.getDeviceType()) {
                1 -> id.UsbScanner()
                2 -> id.BluetoothScanner()
                else -> null
            }
            reader?.let { RamStatic.scanner = it; it.open(); it.startRead() }
        }
        // The operation logs kept on the device go up with the session's services.
        uploadOperateLogs()
    }

    /** The cashier's operation logs kept on the device, each with its product rows, go up to the backend; the accepted ones are deleted. */
    @JvmStatic
    fun uploadOperateLogs() {
        val logs = OperateLogDispatcher.getInstance().query(null, null)
        if (logs.isEmpty()) {
            return
        }
        for (log in logs) {
            log.clientOperateDetailLogs = GsonUtil.getGson().toJson(ClientOperateDetailLogDao.getInstance()
                    .queryLogs("clientOperateLogUid=?", arrayOf(log.uid.toString())))
        }
        val params = HashMap<String, Any?>(ApiConfig.commonParams)
        params["clientOperateLogs"] = OperateLogHelper.toLogMaps(logs)
        val url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/log/uploadClientOperateLog")
        ManagerApp.getRequestQueue().add(ApiRequest<Any>(url, params, null, 0, object : ApiCallback {
            override fun success(respondData: ApiRespondData<*>?) {
                if (respondData?.isSuccess == true) {
                    for (log in logs) {
                        OperateLogDispatcher.getInstance().delete("uid=?", arrayOf(log.uid.toString()))
                    }
                }
            }

            override fun error(respondData: ApiRespondData<*>?) {
            }
        }))
    }
}
