/*
 * Builds a reminder slip telling staff that a low-income takeaway order has to be accepted by hand
 * at the POS. toPrintStrings sets printer and printUtil, which the builders need. It then emits
 * the reminder title, then the platform name with its daily sequence number, then the instruction
 * text followed by line breaks.
 */
package print.receipt

import cn.valririo.www.hardware.printer.oject.PrintJob
import cn.valririo.www.vo.web_order.ProductOrderAndItems

/**
 * 低收入外卖单手动接单提醒打印单
 */
class OrderSourceNoticePrintJob(
    /**
     * 打印内容
     */
    private val productOrderAndItems: ProductOrderAndItems
) : PrintJob() {


    private fun sourceLine(): Collection<String> {
        val list = ArrayList<String>()
        list.addAll(
            printUtil
                .titleLines(
                    StringBuilder()
                        .append(
                            if (productOrderAndItems.isElemeWaimai) "饿了么外卖"
                            else if (productOrderAndItems.isMeituanWaimai) "美团外卖"
                            else "${productOrderAndItems.orderSource}"
                        )
                        .append("：")
                        .append("${productOrderAndItems.daySeq}").toString()
                )
        )
        list.add(printer.lineBreak)
        return list
    }

    private fun lowIncomeNotice(): Collection<String> {
        val list = ArrayList<String>()
        list.addAll(
            printUtil
                .titleLines(
                    "低收入外卖单手动接单提醒"
                )
        )
        list.add(printer.lineBreak)
        return list
    }

    private fun lowIncomeDetail(): Collection<String> {
        val list = ArrayList<String>()
        // The instruction carries no line break of its own; the two separate break entries end it
        // and leave a blank line.
        list.add("低收入外卖订单，按外卖平台要求需手动接单，请及时到POS-网单，进行手动确认接单")
        list.add(printer.lineBreak)
        list.add(printer.lineBreak)
        return list
    }

    override fun toPrintStrings(printer: Printer): MutableList<String> {
        this.printer = printer
        printUtil = PrintUtil(printer)
        val list = ArrayList<String>()
        list.addAll(lowIncomeNotice())
        list.addAll(sourceLine())
        list.addAll(lowIncomeDetail())
        return list
    }

}
