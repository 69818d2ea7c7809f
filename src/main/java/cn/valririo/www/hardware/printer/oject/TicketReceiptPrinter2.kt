/*
 * Prints a receipt for a ticket. toPrintStrings first checks for a receipt context, then
 * buildTemplate yields the template text. Placeholders are filled from the ticket, the user and
 * the clock, and fillTemplate handles the rest. The result is split into printer lines.
 */
package cn.valririo.www.hardware.printer.oject

import app.config.RamStatic
import cn.valririo.www.mo.Ticket
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.StringUtil3
import log.Logger
import print.receipt.PrintUtil
import print.receipt.Printer
import print.receipt.ReceiptContextBuilder

class TicketReceiptPrinter2(ticket: Ticket) : PrintJob() {
    init {
        setTicket(ticket)
    }

    private fun buildTemplate(): String {
        Logger.i("DDDDDD maxLineLen:" + maxLineLen)

        // A stored template turns on advanced mode. A null or empty one falls back to the built-in
        // layout with shop name, order number, checkout time, table, amount and invoice
        // placeholders.
        var printStr = findPrintTemplate(6)
        if (printStr.isNullOrEmpty()) {
            printStr = "                #{店名}\n" +
                    "订单号： #{单据号}\n" +
                    "结账时间： #{结账时间}\n" +
                    "桌台：#{牌号}\n" +
                    "订单金额：#{实收}\n" +
                    "                    扫码开票\n" +
                    "#{电子发票}"
        } else {
            isAdvancedMode = true
        }

        // The template is stored, formatted by StringUtil3, stored again, and then has its style
        // tags replaced. Each step reads the previous result through the template field.
        setPrintTemplate(printStr)
        printStr = StringUtil3.format(template)!!

        setPrintTemplate(printStr)
        printStr = replaceStyleTags(template)
        Logger.i("FFFFFF printStr = $printStr")

        printStr = printStr.replace("\r", "")
        return printStr
    }

    override fun toPrintStrings(printer: Printer): List<String>? {
        // A null context means nothing is printed, and null is returned before the printer is
        // bound.
        if (ReceiptContextBuilder.buildContext(printer, ticket.sdkRestaurantTables, 6, 1, this) == null) {
            return null
        }
        this.printer = printer
        printUtil = PrintUtil(printer)

        var printStr = buildTemplate()
        val company: String = RamStatic.sdkUser.let { if (it == null) "" else it.company }
        printStr = printStr.replace("#{店名}", company)
        printStr = printStr.replace("#{单据号}", ticket.sdkTicket.sn ?: "")
        printStr = printStr.replace("#{结账时间}", ticket.sdkTicket.datetime ?: "")
        printStr = printStr.replace("#{打印时间}", DateUtil.getDateTimeStr())
        printStr = printStr.replace("#{时间}", ticket.sdkTicket.datetime ?: "")

        // The coupon discount comes from the first coupon list when it is non-null, otherwise from
        // the V2 list.
        val totalPrepareDecimal = if (ticket.usePrepareCoupons != null) {
            sumPrepareCouponDiscount(ticket.usePrepareCoupons)
        } else {
            sumPrepareCouponV2Discount(ticket.usePrepareCouponV2s)
        }
        val takeMoneyDecimal = ticket.takeMoney
        // The paid amount adds the coupon discount back to takeMoney. For example, 80 taken plus a
        // 20 discount prints 100.
        printStr = printStr.replace("#{实收}", DecimalUtil.formatMoney(takeMoneyDecimal?.add(totalPrepareDecimal)))
        printStr = printStr.replace("#{开票金额}", DecimalUtil.dcm2String(ticket.invoiceAmount))
        printStr = fillTemplate(ticket, ticket.sdkTicket.sn, printStr) + "\n"

        val list: MutableList<String> = ArrayList(64)
        for (line in printStr.split("\n")) {
            if (line.isEmpty()) {
                continue
            }

            // A line holding the table placeholder is dropped entirely when the ticket has no
            // tables. For example, "桌台：#{牌号}" disappears rather than printing an empty table.
            if (line.contains("#{牌号}")) {
                if (ticket.sdkRestaurantTables != null && ticket.sdkRestaurantTables.isNotEmpty()) {
                    val tableNo = getTableNoOrDefault(ticket.sdkRestaurantTables, "")!!
                    list.add(line.replace("#{牌号}", tableNo) + printer.lineBreak)
                }
            } else {
                list.add(line + printer.lineBreak)
            }
        }

        return list
    }
}
