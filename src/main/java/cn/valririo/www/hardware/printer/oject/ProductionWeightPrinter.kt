/*
 * Builds a weight label for a processed product from its quantity history. The label holds the
 * product name, the latest output weight with its unit, the current date and time, the logged-in
 * cashier and the number of outputs. Each of these is wrapped by wrapLine, and a bare finish line
 * comes last.
 */
package cn.valririo.www.hardware.printer.oject

import cn.valririo.www.mo.kdsV2Process.ProcessOrderProductDTO
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.DecimalUtil
import app.config.RamStatic
import java.math.BigDecimal
import print.receipt.Printer
import print.receipt.PrintUtil

class ProductionWeightPrinter(
    processOrderProduct: ProcessOrderProductDTO,
    quantityList: List<BigDecimal>
) : LabelPrinter() {
    private var product: ProcessOrderProductDTO = processOrderProduct
    private var quantities: List<BigDecimal> = quantityList

    @Synchronized
    override fun toPrintStrings(printer: Printer): ArrayList<String> {
        this.printer = printer
        printUtil = PrintUtil(printer)
        val lines = ArrayList<String>()

        val productName = product.productName
        lines.add(wrapLine(productName))
        lines.add(printer.lineBreak)

        // quantities must be non-empty. For [2.0, 3.5], the weight comes from 3.5 and the count
        // line shows 2.
        val latestQuantity = quantities[quantities.size - 1]
        lines.add(wrapLine("产出重量：${DecimalUtil.dcm2String(latestQuantity)}${product.productUnitName}"))
        lines.add(wrapLine("生产日期：${DateUtil.getDateStr()}"))
        lines.add(wrapLine("生产时间：${DateUtil.getCurrentTime()}"))
        lines.add(wrapLine("称重人：${RamStatic.cashierData.loginCashier.getName()}"))
        lines.add(wrapLine("产出次数：${quantities.size}"))
        lines.add("finish")

        return lines
    }

    /**
     * For example, "abc" becomes "[%abc%]".
     */
    private fun wrapLine(printStr: String) = "[%$printStr%]"
}
