/*
 * Produces a fixed label layout: order type, number, dish name and an optional taste line. A null
 * field prints as an empty value after its prefix, and every list ends with the literal line
 * finish.
 */
package cn.valririo.www.hardware.printer.oject

import android.text.TextUtils
import print.receipt.Printer
import print.receipt.PrintUtil

class OrderInfoPrinter : LabelPrinter() {
    private var orderType: String? = null
    private var cashierNo: String? = null
    private var dishName: String? = null
    private var taste: String? = null
    private var showTaste: Boolean = false

    @Synchronized
    override fun toPrintStrings(printer: Printer): ArrayList<String> {
        this.printer = printer
        printUtil = PrintUtil(printer)

        val lines = ArrayList<String>()
        lines.add("订单类型：${orderType ?: ""}")
        lines.add("牌号：${cashierNo ?: ""}")
        lines.add("菜品名称：")
        lines.add(dishName ?: "")

        // The taste line appears only when showTaste is true. A null or empty taste prints just
        // the prefix.
        if (showTaste) {
            val tasteValue = if (TextUtils.isEmpty(taste)) "" else taste!!
            lines.add("口味：$tasteValue")
        }
        lines.add("finish")

        return lines
    }

    override fun getLabelWidth(): Int = 30

    override fun getLabelHeight(): Int = 40
}
