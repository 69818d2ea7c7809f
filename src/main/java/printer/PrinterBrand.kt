/*
 * Turns cloud printer records and fixed printer uids into display text, and checks whether a
 * printer uid is already taken. brandName looks up a string resource through the application
 * instance, and getShowName adds the record's serverId to it. checkPrinterConflict looks in
 * CloudPrinterDao first and then in RamStatic.bleDevices. getDefaultPrinterName maps a few fixed
 * uids to localized names.
 */
package printer

import cn.valririo.www.app.ManagerApp
import cn.valririo.www.mo.SdkCloudPrinter
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.util.CollectionUtil as CollectionUtils
import app.db.CloudPrinterDao
import app.config.RamStatic
import display.ResourceUtil

/**
 * Brand codes 2 to 5 each pick their own resource. Any other code, including 0 or a negative,
 * falls back to R.string.feie_printer.
 */
val SdkCloudPrinter.brandName: String
    get() {
        val resId = when (brand) {
            2 -> R.string.yly_printer
            3 -> R.string.cs_cloud_printer
            4 -> R.string.xp_cloud_printer
            5 -> R.string.xp_cloud_printer_new
            else -> R.string.feie_printer
        }
        // Resolved through the application instance, so the text follows the app's current
        // resources and not an activity's.
        return ManagerApp.getInstance().getString(resId)
    }

// The name a cloud printer is shown by: its brand, then its serial number at that service.
fun getShowName(printer: SdkCloudPrinter): String {
    // A null serverId gives empty parentheses, for example "<brand>()".
    return "${printer.brandName}(${printer.serverId ?: ""})"
}

// Returns 3 when a cloud printer uses this uid, 4 when a Bluetooth device targets it, else 0.
fun checkPrinterConflict(printerUid: Long, ip: String?): Int {
    // Both checks run only when ip is null or empty. Any non-empty ip returns 0 without querying.
    if (ip.isNullOrEmpty()) {
        val printers = CloudPrinterDao.getInstance().query("uid=?", arrayOf("$printerUid"))
        // The cloud printer check comes first, so a uid that is both a cloud printer and a
        // Bluetooth target yields 3.
        if (CollectionUtils.isNotEmpty(printers)) {
            return 3
        }
        for (bleDevice in RamStatic.bleDevices) {
            if (bleDevice.getTargetUid() == printerUid) {
                return 4
            }
        }
    }
    return 0
}

/**
 * Uids 1 to 5 and 7 get fixed localized names. Uid 6 and every other uid keep defaultName, which
 * may be null.
 */
fun getDefaultPrinterName(printerUid: Long, defaultName: String?): String? {
    var name = defaultName
    if (printerUid == 1L) {
        name = ResourceUtil.getString(R.string.menu_receipt_printer)
    } else if (printerUid == 2L) {
        name = ResourceUtil.getString(R.string.kitchen_print_ipt)
    } else if (printerUid == 3L) {
        name = ResourceUtil.getString(R.string.menu_label_printer)
    } else if (printerUid == 4L) {
        name = ResourceUtil.getString(R.string.menu_price_label_printer)
    } else if (printerUid == 5L) {
        name = ResourceUtil.getString(R.string.delivery_print_ipt)
    } else if (printerUid == 7L) {
        name = ResourceUtil.getString(R.string.package_receipt_printer_setting)
    }
    return name
}
