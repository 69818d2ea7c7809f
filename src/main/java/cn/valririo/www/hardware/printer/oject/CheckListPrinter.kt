/*
 * Builds the printable lines of a stock check list from (barcode, product name, stock) triples: a
 * bold title, a header row, a divider, then each item's lines. toPrintStrings assigns the printer
 * and printUtil that formatCheckItemLines reads, so the helper only works after that call.
 */
package cn.valririo.www.hardware.printer.oject

import app.config.RamStatic
import cn.valririo.www.app.ManagerApp
import print.receipt.Printer
import print.receipt.PrintUtil
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

class CheckListPrinter(
    private val templateCheckList: List<Triple<String, String, String>>
) : PrintJob() {

    fun formatCheckItemLines(
        index: Int,
        barcode: String,
        productName: String,
        stock: String
    ): ArrayList<String> {
        val result = ArrayList<String>()
        
        // Numbering is one-based, so index 0 prints as "1.".
        result.add("${index + 1}.${productName}${printer.lineBreak}")
        
        // Without this permission the stock is masked
        val hasStockPermission = RamStatic.hasAuth(1369619075620456481L)
        val stockDisplay = if (!hasStockPermission) "*" else stock
        // Barcode goes on the key side and stock on the value side, matching the header row.
        result.addAll(printUtil.formatKeyValue(barcode, stockDisplay))
        
        return result
    }

    override fun toPrintStrings(printer: Printer): List<String> {
        // Set first because PrintUtil and every marker below read this printer.
        this.printer = printer
        printUtil = PrintUtil(this.printer)
        
        val result = ArrayList<String>()
        
        result.add(this.printer.boldStart)
        result.add(ManagerApp.getInstance().getString(R.string.check_list) + this.printer.lineBreak)
        result.add(this.printer.boldEnd)
        result.add(this.printer.lineBreak)
        
        result.addAll(printUtil.formatKeyValue(
            ManagerApp.getInstance().getString(R.string.product_name_barcode),
            ManagerApp.getInstance().getString(R.string.stock)
        ))
        result.add(printUtil.dividerLine())
        
        templateCheckList.forEachIndexed { index, item ->
            result.addAll(formatCheckItemLines(index, item.first, item.second, item.third))
        }
        
        return result
    }
}
