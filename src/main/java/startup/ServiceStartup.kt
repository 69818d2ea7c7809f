package startup

import app.config.RamStatic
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
    }
}
