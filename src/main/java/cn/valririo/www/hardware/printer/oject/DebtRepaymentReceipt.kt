/*
 * Turns the repayment details given at construction into the text lines of a debt-repayment
 * receipt. toPrintStrings first stores the printer and a PrintUtil on inherited fields, then
 * appends the title lines and one labelled line per field in a fixed order, each ending in the
 * printer's line break.
 */
package cn.valririo.www.hardware.printer.oject

import cn.valririo.www.util.DecimalUtil
import print.receipt.PrintUtil
import print.receipt.Printer
import java.math.BigDecimal

class DebtRepaymentReceipt(
    private val cashierJobNumber: String?,
    private val storeName: String?,
    private val printTime: String?,
    private val debtSubjectName: String?,
    private val repaymentAmount: BigDecimal?,
    private val repaymentPayMethod: String?,
    private val remainingArrearAmount: BigDecimal?
) : PrintJob() {

    /**
     * 挂账还款小票
     */
    override fun toPrintStrings(printer: Printer?): List<String>? {
        // These must be set before titleLines is called, because that call asserts printUtil is
        // non-null.
        this.printer = printer
        printUtil = PrintUtil(printer)

        val reslist: MutableList<String> = ArrayList()
        // Falls back to "\n" when the printer or its line break is null.
        val newLine = printer?.lineBreak ?: "\n"

        reslist.addAll(printUtil!!.titleLines("挂账还款小票"))
        // A null text field prints its label followed by nothing.
        reslist.add("收银员工号：${cashierJobNumber ?: ""}$newLine")
        reslist.add("门店名称：${storeName ?: ""}$newLine")
        reslist.add("打印时间：${printTime ?: ""}$newLine")
        reslist.add("挂账账户名称：${debtSubjectName ?: ""}$newLine")
        // A null amount prints as a formatted zero rather than a blank.
        reslist.add("还款金额：${DecimalUtil.formatMoney(repaymentAmount ?: BigDecimal.ZERO)}$newLine")
        reslist.add("还款支付方式：${repaymentPayMethod ?: ""}$newLine")
        reslist.add("剩余待还金额：${DecimalUtil.formatMoney(remainingArrearAmount ?: BigDecimal.ZERO)}$newLine")

        return reslist
    }
}
