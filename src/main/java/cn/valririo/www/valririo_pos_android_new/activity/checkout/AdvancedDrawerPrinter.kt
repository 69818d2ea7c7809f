package cn.valririo.www.valririo_pos_android_new.activity.checkout

import app.config.PrinterConfig
import cn.valririo.www.hardware.printer.oject.PrintJob
import log.Logger
import print.receipt.Printer

/** Opens the cash drawer from the pay screen (when change is due): an empty receipt job that only kicks the drawer. */
object AdvancedDrawerPrinter {

    /** A print job with no lines that opens the drawer of the receipt printer. */
    private class OpenDrawerJob : PrintJob() {
        init {
            needOpenDrawer = true
        }

        override fun toPrintStrings(printer: Printer): List<String> = emptyList()
    }

    @JvmStatic
    fun openDrawer(fragment: PayFragment) {
        if (!PrinterConfig.openDrawerEnabled || PrinterConfig.printerService == null) {
            return
        }
        Logger.i("open cash drawer, change due " + fragment.payAmount)
        PrinterConfig.printerService.print(OpenDrawerJob())
    }
}
