package cn.valririo.www.valririo_pos_android_new.activity.checkout

import app.config.PrinterConfig
import cn.valririo.www.hardware.printer.oject.DrawerOpenReceipt
import log.Logger

/** Opens the cash drawer from the pay screen (when change is due): the drawer job, which only kicks the drawer. */
object AdvancedDrawerPrinter {

    @JvmStatic
    fun openDrawer(fragment: PayFragment) {
        if (!PrinterConfig.openDrawerEnabled || PrinterConfig.printerService == null) {
            return
        }
        Logger.i("open cash drawer, change due " + fragment.payAmount)
        PrinterConfig.printerService.print(DrawerOpenReceipt.getInstance())
    }
}
