package cn.valririo.www.valririo_pos_android_new.activity.history

import cn.valririo.www.app.ManagerApp
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import log.Logger

/** Runs on the UI thread after a reprint was handed to the printer: tells the cashier. */
internal class TicketPrintSuccess(private val callback: Any, private val retMsg: Any?) : Runnable {
    override fun run() {
        Logger.i("reprint queued: $retMsg")
        ManagerApp.getInstance().showToast(ManagerApp.getInstance().getString(R.string.reprint_success))
    }
}
