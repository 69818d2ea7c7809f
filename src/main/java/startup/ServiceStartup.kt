package startup

import app.config.RamStatic

/** Starts the app's background service once its initialisation is done. */
object ServiceStartup {
    @JvmStatic
    fun start() {
        RamStatic.service.init()
        RamStatic.service.start()
    }
}
