package cn.valririo.www.valririo_pos_android_new.activity.history

import cn.valririo.www.app.ManagerApp
import log.Logger

/** Runs on the UI thread after a reprint failed: shows why. */
internal class TicketPrintFailure(private val callback: Any, private val e: Exception) : Runnable {
    override fun run() {
        Logger.i("reprint failed: $e")
        ManagerApp.getInstance().showToast(e.message ?: e.toString())
    }
}
