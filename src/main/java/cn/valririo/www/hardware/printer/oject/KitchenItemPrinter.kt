/*
 * Builds the text lines of a kitchen ticket. setContent stores the products and an optional table
 * label. toPrintStrings then binds the printer and a PrintUtil and delegates to buildLines. The
 * ticket has a title, the first item's number name, the print time, a divider, one wrapped line
 * per product and two closing line breaks.
 */
package cn.valririo.www.hardware.printer.oject

import android.text.TextUtils
import cn.valririo.www.mo.kdsV2Valririo.KitchenProductItem
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.DecimalUtil
import app.vallador.KdsConfig
import java.math.BigDecimal
import print.receipt.Printer
import print.receipt.PrintUtil
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.string as StringRes2

class KitchenItemPrinter : PrintJob() {
    private var tableLabel: String? = null
    /**
     * This is lateinit, so setContent must run before toPrintStrings, or reading it throws.
     */
    private lateinit var items: List<KitchenProductItem>

    /**
     * The scale quantity plus the trimmed unit name is used only when the front-show config is on
     * and scaleQty is above zero. A null, zero or negative scaleQty falls back to qty.
     */
    private fun formatQuantity(item: KitchenProductItem): String {
        if (KdsConfig.chaseProductFrontShow) {
            val scaleQty = item.scaleQty
            if (scaleQty != null && scaleQty > BigDecimal.ZERO) {
                return DecimalUtil.dcm2String(scaleQty) + (item.productUnitName?.trim() ?: "")
            }
        }
        return DecimalUtil.dcm2String(item.qty)
    }

    private fun buildLines(printer: Printer): ArrayList<String> = ArrayList<String>().apply {
        // An empty product list yields an empty result, with no title or divider.
        if (items.isEmpty()) {
            return@apply
        }

        // A blank label such as "  " trims to empty and falls back to the KDS name.
        val title = tableLabel?.trim().takeIf { !it.isNullOrEmpty() } ?: KdsConfig.getKdsName()
        addAll(printUtil.wrapLines(title))
        addAll(printUtil.wrapLines(getResourceString(StringRes2.paihao_str) + "：" + items[0].numberName))
        add("打印时间：${DateUtil.getDateTimeStr()}${printer.lineBreak}")
        add(printUtil.dividerLine())

        for (item in items) {
            var remarks = ""
            if (!TextUtils.isEmpty(item.remarksAndAttributes)) {
                remarks = " (${item.remarksAndAttributes})"
            }

            addAll(printUtil.wrapLines("${item.name}x${formatQuantity(item)}$remarks"))
            add(printer.lineBreak)
        }

        add(printer.lineBreak)
        add(printer.lineBreak)
    }

    override fun toPrintStrings(printer: Printer): List<String> {
        this.printer = printer
        printUtil = PrintUtil(printer)

        val list: MutableList<String> = ArrayList()
        list.addAll(buildLines(printer))
        return list
    }

    fun setContent(items: List<KitchenProductItem>, tableLabel: String?) {
        this.items = items
        this.tableLabel = tableLabel
    }
}
