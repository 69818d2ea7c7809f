/*
 * Produces the lines of a table's ordering QR slip: a table heading, a tip, a QR tag carrying the
 * order URL, a print-time stamp and trailing blank lines. TableUrlHelper builds the URL from the
 * table uid, status uid and split name, and joins area, table and split names for the heading. The
 * job repeats as many times as AppConfig.qrCodePrintTimes.
 */
package cn.valririo.www.hardware.printer.oject

import app.config.AppConfig
import cn.valririo.www.util.TableUrlHelper
import cn.valririo.www.vo.SdkRestaurantTable
import log.Logger
import print.receipt.Printer
import print.receipt.PrintUtil
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TableOrderQrPrinter(
    private val table: SdkRestaurantTable,
    private val tableStatusUid: Long
) : PrintJob() {

    override fun getPrintTimes(): Int = AppConfig.qrCodePrintTimes

    override fun toPrintStrings(printer: Printer): List<String> {
        this.printer = printer
        printUtil = PrintUtil(printer)
        
        val orderUrl = TableUrlHelper.buildTableUrl(table.uid, tableStatusUid, table.splitName)
        val tableDisplayName = TableUrlHelper.joinNames(
            table.restaurantAreaName,
            table.name,
            table.splitName
        )
        
        Logger.debug("EvvoVelOrderQrCodeJob", "===orderUrl===$orderUrl")
        
        val result = ArrayList<String>()
        
        result.add(formatLine(getResourceString(R.string.order_qr_code_table, tableDisplayName), printer))
        result.add(formatLine(getResourceString(R.string.order_qr_code_tip), printer))
        // The URL is emitted as a #QR{...} text tag inside the line list, not as image data.
        result.add("#QR{$orderUrl}")
        result.add(printer.lineBreak)
        result.add(getResourceString(R.string.order_qr_code_print_time, formatNow()) + printer.lineBreak)
        result.add(printer.lineBreak)
        result.add(printer.lineBreak)
        
        return result
    }

    private fun formatLine(text: String, printer: Printer): String {
        // Wraps text in the printer's percent tags and ends it with a line break, so each call
        // yields one whole line.
        return printer.percentTagStart + text + printer.percentTagEnd + printer.lineBreak
    }

    private fun formatNow(): String {
        val dateFormat = SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault())
        return dateFormat.format(Date())
    }
}
