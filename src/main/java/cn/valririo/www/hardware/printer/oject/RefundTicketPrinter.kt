/*
 * Turns a refund of a product order into receipt lines for a printer. The constructor stores the
 * ticket's items and uid, and records once whether a ticket with the same sn is stored locally.
 * toPrintStrings loads template 8 and swaps the bracket and percent tag markers for the printer's
 * own. It then fills the #{...} placeholders from the ticket, the order and its refund requests,
 * expands the refund item block, and splits the text into lines that each end with the printer's
 * line break. It is synchronized on the instance because it writes the shared printer, printUtil
 * and template state.
 */
package cn.valririo.www.hardware.printer.oject

import android.text.TextUtils
import app.config.RamStatic
import app.db.TicketDao
import cn.valririo.www.mo.Ticket
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.StringUtil2
import cn.valririo.www.util.StringUtil3
import cn.valririo.www.vo.SdkTicketItem
import cn.valririo.www.vo.web_order.ProductOrderAndItems
import java.math.BigDecimal
import log.Logger
import print.receipt.PrintUtil
import print.receipt.Printer
import print.receipt.ReceiptContextBuilder

class RefundTicketPrinter(
    ticket: Ticket,
    private val productOrderAndItems: ProductOrderAndItems,
    data: Any?,
    type: Int
) : TicketReceiptPrinter(ticket, data, type, null) {
    /**
     * True when TicketDao already holds a ticket with this sn; it decides whether #{原单据号} shows
     * the ticket sn or the order number.
     */
    private var ticketExist: Boolean = false

    init {
        // Unchecked cast: data is taken as the list of ticket items that refund lines are later
        // matched against by productOrderItemId.
        ticketItems = data as MutableList<SdkTicketItem>?
        uid = ticket.sdkTicket.uid
        ticketExist = TicketDao.getInstance().existsBySn(ticket.sdkTicket.sn)
    }

    /**
     * Resolves the day sequence: the ticket's own value, else the order's, else the value from the
     * inherited getTicketDaySeq(ticket) overload, which is then cached on the ticket. Returns an
     * empty string when none is found.
     */
    private fun getTicketDaySeq(): String {
        val ticketDaySeq = ticket.daySeq ?: productOrderAndItems.daySeq
        if (ticketDaySeq.isNullOrEmpty()) {
            val postDaySeq = getTicketDaySeq(getTicket())
            if (!postDaySeq.isNullOrEmpty()) {
                ticket.daySeq = postDaySeq
                return postDaySeq
            }
            return ""
        }
        return ticketDaySeq
    }

    override fun prepareTemplate() {
        Logger.i("DDDDDD maxLineLen:$maxLineLen")
        // Template id 8 is the same id passed to buildContext. When no template is found, the
        // current one is left as is, and toPrintStrings returns an empty list if that is empty.
        val template = findPrintTemplate(8)
        if (!template.isNullOrEmpty()) {
            setPrintTemplate(template)
            isAdvancedMode = true
            // Advanced mode is switched on before the template is trimmed and the font sizes are
            // updated.
            setPrintTemplate(trimLines(getTemplate()))
            updateFontSizes()
        }
    }

    @Synchronized
    override fun toPrintStrings(printer: Printer): ArrayList<String> {
        // A null context ends printing with an empty list before any printer state is changed.
        ReceiptContextBuilder.buildContext(
            printer,
            getTicket().sdkRestaurantTables,
            8,
            ReceiptContextBuilder.getContextType(getTicket()),
            this
        ) ?: return ArrayList()

        this.printer = printer
        printUtil = PrintUtil(this.printer)
        prepareTemplate()
        if (getTemplate().isNullOrEmpty()) {
            return ArrayList()
        }

        Logger.i("FFFFFF template = ${getTemplate()}")
        var printStr = getTemplate().replace("[[", printer.bracketTagStart)
        printStr = printStr.replace("]]", printer.bracketTagEnd)

        printStr = printStr.replace("[%", printer.percentTagStart)
        printStr = printStr.replace("%]", printer.percentTagEnd)
        Logger.i("FFFFFF printStr = $printStr")

        // Carriage returns are dropped so that the "\n" markers matched below and the final split
        // also work on CRLF templates.
        printStr = printStr.replace("\r", "")

        val companyName = RamStatic.sdkUser?.company ?: ""
        printStr = if (!TextUtils.isEmpty(companyName)) {
            printStr.replace("#{店名}", companyName)
        } else {
            printStr.replace("#{店名}", "")
        }

        val webOrderNo = getTicket().sdkTicket.webOrderNo
        // A blank web order number falls back to the last four characters given by getSnLast4 for
        // the ticket.
        val userWebOrderNo = if (StringUtil2.isBlankText(webOrderNo)) {
            getSnLast4(getTicket())
        } else {
            webOrderNo
        }
        printStr = fillTemplate(getTicket(), userWebOrderNo, printStr)

        printStr = fillOrderSource(getTicket(), printStr)

        val clearedOrderSourceSn = getTicket().orderSourceSn
        printStr = if (TextUtils.isEmpty(clearedOrderSourceSn)) {
            // With no takeaway order number, clearPlaceholder is used rather than a plain replace.
            clearPlaceholder(printStr, "#{外卖单号}")!!
        } else {
            printStr.replace("#{外卖单号}", clearedOrderSourceSn)
        }

        printStr = printStr.replace("#{原派单序号}", getTicketDaySeq())

        val orderTicketSn = if (ticketExist) getTicket().sdkTicket.sn else productOrderAndItems.orderNo
        printStr = printStr.replace("#{原单据号}", orderTicketSn)

        val orderSourceKey = productOrderAndItems.orderSourceKey
        printStr = printStr.replace("#{外卖平台原单号}", orderSourceKey ?: "")

        val nowDateTime = DateUtil.getDateTimeStr()
        printStr = printStr.replace("#{打印时间}", nowDateTime)

        val productOrderRefundRequestList = productOrderAndItems.productOrderRefundRequestList
        // Only the last refund request supplies the time, reason and refund number; with two
        // requests, index 1 is used.
        if (CollectionUtil.isNotEmpty(productOrderRefundRequestList)) {
            val productOrderRefundRequest =
                productOrderRefundRequestList[productOrderRefundRequestList.size - 1]

            printStr = printStr.replace("#{退单时间}", productOrderRefundRequest.createDateTime ?: "")
            printStr = printStr.replace("#{退单原因}", productOrderRefundRequest.refundReason ?: "")
            printStr = printStr.replace("#{外卖平台退单号}",
                productOrderRefundRequest.refundOrderNo ?: "")
        } else {
            printStr = printStr.replace("#{退单时间}", "").replace("#{退单原因}", "").replace("#{外卖平台退单号}", "")
        }

        // Sums productQuantity over every item of every request. For example, requests with items
        // of 1 and 2, and of 3, give 6. A null list yields null, which is passed to formatDecimal
        // as is.
        val refundTotalQuantity = productOrderRefundRequestList?.let {
            var total = BigDecimal.valueOf(0)
            for (refundRequest in it) {
                var itemTotalQuantity = BigDecimal.valueOf(0)
                for (refundRequestItem in refundRequest.productOrderRefundRequestItemList) {
                    itemTotalQuantity =
                        itemTotalQuantity.add(refundRequestItem.productQuantity)
                }

                total = total.add(itemTotalQuantity)
            }

            total
        }
        printStr = printStr.replace("#{退单商品总数}", DecimalUtil.formatDecimal(refundTotalQuantity))

        // 处理退菜明细区块
        val itemStrStart = printStr.indexOf("#{:start}-checkList<退菜>\n")
        val itemStrEnd = printStr.indexOf("#{:end}")
        // The block is handled only when its exact start line is present. itemStrEnd is not read.
        if (itemStrStart > -1) {
            // The block runs from its start marker through the first "#{:end}" after it, and
            // that marker with its newline, if any, is included.
            val itemEndMark = printStr.indexOf("#{:end}", itemStrStart) + "#{:end}".length
            val itemStr = printStr.substring(itemStrStart, if (printStr.startsWith("\n", itemEndMark)) itemEndMark + 1 else itemEndMark)
            initCheckListTemplate(itemStr)
            initCheckListFormat(itemStr)
            // headerStr and footerStr are set from the block by the two initCheckList calls above.
            if (headerStr.contains("#{品类}")) {
                printCategoryName = true
            }
            if (headerStr.contains("#{品类-TR}")) {
                printCategorySubtotal = true
            }

            if (!productOrderAndItems.productOrderRefundRequestList.isNullOrEmpty()) {
                // 处理退单商品明细
                val refundItems = ArrayList<SdkTicketItem>()
                // Merges refund lines by productOrderItemId. The first line for an item clones the
                // matching original ticket item and sets the refunded quantity and amount; later
                // lines add to that clone. For example, refunds of 1 and then 2 of the same item
                // give one line of 3. Lines with no matching ticket item are skipped.
                for (request in productOrderAndItems.productOrderRefundRequestList) {
                    for (refundRequestItem in request.productOrderRefundRequestItemList) {
                        val existingItem = refundItems.find {
                            it.productOrderItemId == refundRequestItem.productOrderItemId
                        }
                        if (existingItem != null) {
                            existingItem.quantity = existingItem.quantity.add(refundRequestItem.productQuantity)
                            existingItem.totalAmount = existingItem.totalAmount.add(refundRequestItem.productTotalAmount)
                        } else {
                            val originalTicketItem = ticketItems!!.find {
                                it.productOrderItemId == refundRequestItem.productOrderItemId
                            }
                            if (originalTicketItem != null) {
                                val newItem = originalTicketItem.clone() as SdkTicketItem
                                newItem.quantity = refundRequestItem.productQuantity
                                newItem.totalAmount = refundRequestItem.productTotalAmount
                                refundItems.add(newItem)
                            }
                        }
                    }
                }
                val sb = StringBuilder(768)
                for (refundItem in refundItems) {
                    printProductItem(sb, refundItem)
                }
                // The #item-退菜 section, with the footer between its markers, is swapped for the
                // printed items. The start and end markers are then removed, and the block is
                // replaced in the full text.
                val title = "#item-退菜\n" + footerStr + "#item"
                val replace = sb.toString()
                val checkedItemStr = itemStr.replace(title, replace)
                val changedStr = printStr.replace(
                    itemStr,
                    checkedItemStr.replace("#{:start}-checkList<退菜>\n", "").replace("#{:end}\n", "").replace("#{:end}", "")
                )
                printStr = changedStr
            }
        }

        parseTemplate(printStr)
        // Any remaining generic "#item" section is filled by buildItemsText.
        if (printStr.contains("#item\n")) {
            printStr = buildItemsText(printStr)
        }
        Logger.i("FFFFFF printStr = $printStr")
        // Every split piece gets the printer's line break, so a trailing newline in the text
        // yields a last line that holds only the break.
        var printStrArray = ArrayList<String>()
        val printStrs = printStr.split("\n")
        for (str in printStrs) {
            printStrArray.add(str + printer.lineBreak)
        }

        return printStrArray
    }

}
