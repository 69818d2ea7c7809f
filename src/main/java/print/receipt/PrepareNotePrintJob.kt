/*
 * Builds a meal-preparation reminder for a pre-ordered takeaway. toPrintStrings sets printer and
 * printUtil, which every builder uses. It then emits the heading with the platform and daily
 * sequence number, the expected delivery time framed by secondary dividers, and the order number,
 * suggested cooking start, rider arrival time and print time.
 */
package print.receipt

import cn.valririo.www.hardware.printer.oject.PrintJob
import cn.valririo.www.util.JsonFieldUtil
import cn.valririo.www.util.DateUtil
import cn.valririo.www.vo.web_order.ProductOrderAndItems

/**
 * 预订单备餐提醒打印单
 */
class PrepareNotePrintJob(
    /**
     * 打印内容
     */
    private val productOrderAndItems: ProductOrderAndItems,
    /**
     * 实际修改的打印数据
     */
    private val info: String
) : PrintJob() {


    private fun deliveryTimeLines(): Collection<String> {
        val list = ArrayList<String>()
        list.add(printUtil.secondaryDividerLine())
        // The delivery time comes from the order itself, while the cooking and rider times below
        // are read from the info string.
        list.addAll(printUtil.titleLines("预计送达时间：${DateUtil.formatDateTime(productOrderAndItems.deliveryTime)}"))
        list.add(printUtil.secondaryDividerLine())
        return list
    }

    private fun noteHeaderLines(): Collection<String> {
        val list = ArrayList<String>()
        list.addAll(printUtil.titleLines("外卖预订单备餐提醒"))
        list.add(printer.lineBreak)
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

    private fun detailLines(): Collection<String> {
        val list = ArrayList<String>()
        list.add("网单号：${productOrderAndItems.orderNo}${printer.lineBreak}")
        // Both times are looked up by field name, startCookingTime and knightArriveTime, in the
        // info JSON string and printed as returned.
        list.add("建议备餐时间：${JsonFieldUtil.getStringField(info, "startCookingTime")}${printer.lineBreak}")
        list.add("骑手预计到店时间：${JsonFieldUtil.getStringField(info, "knightArriveTime")}${printer.lineBreak}")
        // The doubled line break leaves a blank line at the end of the slip.
        list.add("打印时间：${DateUtil.currentDateTime()}${printer.lineBreak}${printer.lineBreak}")
        return list
    }

    override fun toPrintStrings(printer: Printer): MutableList<String> {
        this.printer = printer
        printUtil = PrintUtil(printer)
        val list = ArrayList<String>()
        list.addAll(noteHeaderLines())
        list.addAll(deliveryTimeLines())
        list.addAll(detailLines())
        return list
    }

}
