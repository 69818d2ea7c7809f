/*
 * Builds the text lines of a separation receipt: a header with the company name, cashier and
 * separation time, a section with the main product's unit and quantity, and a detail section with
 * one row for each separated item whose product is found. toPrintStrings has to run first, because
 * it binds the printer and PrintUtil that every builder reads. It then joins the header, product
 * and detail lines in that order and logs each line. Each product row fills a placeholder template
 * with padded unit, quantity and rate columns, and formatProductLine then inserts the name,
 * wrapping it when it is wider than twelve print columns.
 */
package cn.valririo.www.hardware.printer.oject

import cn.valririo.www.mo.Product
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.StringUtil2
import cn.valririo.www.vo.SdkSeparateProductItem
import app.config.RamStatic
import app.db.ProductDao
import log.Logger
import print.receipt.Printer
import print.receipt.PrintUtil
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.string as StringRes2
import java.math.BigDecimal

class SeparateProductPrintStrings(
    private val mainProduct: Product,
    private val separableProductItems: List<SdkSeparateProductItem>,
    private val separateDatetime: String
) : PrintJob() {

    /**
     * Column widths are measured in print width as reported by StringUtil2.getPrintWidth, not in
     * characters. A longer name is split across lines, but the other fields are only padded to
     * these widths.
     */
    private val productNameLen = 12
    private val lenUnit = 6
    private val lenQty = 4
    private val lenPercent = 6

    private fun buildReceiptHeader(): List<String> {
        val lines = ArrayList<String>()
        lines.addAll(printUtil.getCenterLines(getResourceString(StringRes2.separate_product_receipt)))
        lines.addAll(printUtil.getCenterLines(RamStatic.sdkUser?.company))
        val cashier = RamStatic.cashierData.loginCashier
        val cashierName = cashier.name + "/" + cashier.jobNumber
        lines.add(getResourceString(StringRes2.cashier_str) + cashierName + printer.lineBreak)
        lines.add(getResourceString(StringRes2.time_str) + ": " + separateDatetime + printer.lineBreak)
        lines.add(printUtil.dividerLine())
        return lines
    }

    private fun buildProductSection(): List<String> {
        val lines = ArrayList<String>()
        lines.addAll(printUtil.titleLines(getResourceString(StringRes2.separate_product)))
        lines.add(printer.lineBreak)

        // The fixed column header is spaced to line up over the row template below it.
        lines.add("商品名称      单位    数量\n")
        val unitName = StringUtil2.flushRight(' ', lenUnit, mainProduct.sdkProduct.baseUnitName, printer)
        // The name placeholder stays in the string so that formatProductLine can replace it after
        // it has measured and wrapped the name.
        var productInfo = "#{商品名称}  #{单位}  #{数量}".replace("#{单位}", unitName)
        val qtyText = StringUtil2.flushRight(' ', lenQty, DecimalUtil.formatDecimal(mainProduct.qty), printer)
        productInfo = productInfo.replace("#{数量}", qtyText)
        lines.add(formatProductLine(mainProduct.sdkProduct.name, productInfo))
        lines.add(printUtil.dividerLine())
        return lines
    }

    private fun buildDetailSection(): List<String> {
        val lines = ArrayList<String>()
        lines.addAll(printUtil.titleLines(getResourceString(StringRes2.separate_product_detail)))
        lines.add(printer.lineBreak)

        lines.add("商品名称      单位   数量 出肉率\n")

        // Items whose subProductUid has no product in ProductDao are left out without a row.
        for (separateItem in separableProductItems) {
            val product = ProductDao.getInstance().findByUid(separateItem.subProductUid)
            if (product != null) {
                // A "/" is printed unless both the sub-product and the main product are weighed.
                var outPutRate = "/"
                if (product.isWeighting && mainProduct.sdkProduct.isWeighting) {
                    // The rate is the separated quantity as a percentage of the main quantity,
                    // rounded half-up to two decimals. For example, 2.5 separated from a main
                    // quantity of 10 gives 2.5×100/10 = 25.00 before formatDecimal.
                    outPutRate = DecimalUtil.formatDecimal(separateItem.separateQuantity.multiply(DecimalUtil.ONE_HUNDRED).divide(mainProduct.qty, 2, BigDecimal.ROUND_HALF_UP))
                    outPutRate += "%"
                }
                val unitName = StringUtil2.flushRight(' ', lenUnit, product.baseUnitName, printer)
                var productInfo = "#{商品名称}  #{单位} #{数量} #{出肉率}".replace("#{单位}", unitName)
                val qtyText = StringUtil2.flushRight(' ', lenQty, DecimalUtil.formatDecimal(separateItem.separateQuantity), printer)
                productInfo = productInfo.replace("#{数量}", qtyText)
                productInfo = productInfo.replace("#{出肉率}", StringUtil2.flushRight(' ', lenPercent, outPutRate, printer))
                lines.add(formatProductLine(product.name, productInfo))
            }
        }
        return lines
    }

    private fun formatProductLine(productName: String, itemStr: String): String {
        val sb = StringBuilder()
        // Only names wider than productNameLen are split by PrintUtil.splitByWidth. Shorter names
        // are padded into the row in one line.
        if (StringUtil2.getPrintWidth(productName, printer) > productNameLen) {
            // the first name part goes into the item line, the rest follow on their own lines
            val splitNames = PrintUtil.splitByWidth(productName, productNameLen)
            var first = true
            for (name in splitNames) {
                if (first) {
                    // If the first part is narrower than the column, a space is added before
                    // padding.
                    val paddedName = if (StringUtil2.getPrintWidth(name, printer) < productNameLen) "$name " else name
                    val fullName = StringUtil2.flushLeft(' ', productNameLen, paddedName, printer)
                    val line = itemStr.replace("#{商品名称}", fullName)
                    sb.append(line).append(printer.lineBreak)
                    first = false
                } else {
                    // Continuation lines hold only the name part and are padded to two less than
                    // the full line length.
                    val padded = StringUtil2.flushLeft(' ', maxLineLen - 2, name, printer)
                    sb.append(padded).append(printer.lineBreak)
                }
            }
        } else {
            val fullName = StringUtil2.flushLeft(' ', productNameLen, productName, printer)
            val line = itemStr.replace("#{商品名称}", fullName)
            sb.append(line).append(printer.lineBreak)
        }
        return sb.toString()
    }

    override fun toPrintStrings(printer: Printer): List<String> {
        // The build helpers read these fields, so they must be set before any section is built.
        this.printer = printer
        this.printUtil = PrintUtil(printer)
        val lines = ArrayList<String>()
        lines.addAll(buildReceiptHeader())
        lines.addAll(buildProductSection())
        lines.addAll(buildDetailSection())
        for (line in lines) {
            Logger.logTagged("lucky---->", line)
        }
        return lines
    }
}
