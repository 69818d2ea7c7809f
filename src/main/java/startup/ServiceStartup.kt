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
    }
}
