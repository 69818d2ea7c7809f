/*
 * Prints a receipt for purchased promotion coupons. toPrintStrings binds the printer and
 * PrintUtil, then joins three parts: the shared ticket header, a header block with title, cashier
 * and time, and the coupon block. The constructor fixes the coupon list, cashier and pay type, and
 * the print count comes from AppConfig.printTimes.
 */
package cn.valririo.www.hardware.printer.oject

import app.config.AppConfig
import app.config.AppHelper
import app.config.PrinterConfig
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.vo.SdkCashier
import cn.valririo.www.vo.SdkPromotionCoupon
import java.math.BigDecimal
import print.receipt.Printer
import print.receipt.PrintUtil
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.string as StringRes2

class PromotionCouponPrinter2(
    private val promotionCoupons: List<SdkPromotionCoupon>,
    private val cashier: SdkCashier,
    private val payType: String
) : PrintJob() {
    init {
        // Opening the drawer is requested only when payType exactly equals the localized cash pay
        // type string.
        needOpenDrawer = payType == getResourceString(StringRes2.pay_type_cash)
    }

    /**
     * Lists each coupon's code and face value while summing the selling prices, then prints the
     * count and total. For example, coupons priced 10 and 20 give a count of 2 and an amount of 30
     * with the currency symbol.
     */
    private fun buildCouponLines(printer: Printer?): ArrayList<String> {
        val list = ArrayList<String>()

        list.add(getResourceString(StringRes2.coupon_for_this_purchase))
        // A null printer falls back to a plain newline.
        list.add(printer?.lineBreak ?: "\n")

        var totalAmount = BigDecimal.ZERO
        for (i in promotionCoupons.indices) {
            val coupon = promotionCoupons[i]
            totalAmount = totalAmount.add(coupon.sellingPrice)
            val line = "No. ${coupon.promotionCouponCode}(${getResourceString(StringRes2.face_value)}${DecimalUtil.dcm2String(coupon.sellingPrice)})"
            list.add(line)
            list.add(printer?.lineBreak ?: "\n")
        }
        list.add(printUtil.dividerLine())

        val totalCountLine = "${getResourceString(StringRes2.total_cnt)}: ${promotionCoupons.size}" + printer?.lineBreak
        list.add(totalCountLine)

        val line1 = "${getResourceString(StringRes2.amount)}: ${AppHelper.currencySymbol}${DecimalUtil.dcm2String(totalAmount)}"
        val line2 = "${getResourceString(StringRes2.pin_print_pay_type)}: $payType"
        // The amount line and the pay type line go through formatKeyValue together rather than as
        // separate entries.
        list.addAll(printUtil.formatKeyValue(line1, line2))

        return list
    }

    /**
     * This reads the printer field, so it must run after toPrintStrings assigns it. The cashier is
     * shown as name, hyphen, job number.
     */
    private fun buildHeaderLines(): ArrayList<String> {
        val list = ArrayList<String>()
        list.addAll(printUtil.titleLines(getResourceString(StringRes2.buy_coupon)))
        val cashierName = cashier.name + "-" + cashier.jobNumber
        list.add("${getResourceString(StringRes2.cashier_str)}$cashierName${printer.lineBreak}")
        list.add("${getResourceString(StringRes2.time_str)}: ${DateUtil.getDateTimeStr()}" + printer.lineBreak)
        list.add(printUtil.dividerLine())
        return list
    }

    override fun toPrintStrings(printer: Printer?): List<String> {
        this.printer = printer
        printUtil = PrintUtil(printer)
        val list = ArrayList<String>()

        list.addAll(PrinterConfig.printerService.getTicketHeader(printUtil))
        list.addAll(buildHeaderLines())
        list.addAll(buildCouponLines(printer))

        return list
    }

    override fun getPrintTimes(): Int {
        return AppConfig.printTimes
    }
}
