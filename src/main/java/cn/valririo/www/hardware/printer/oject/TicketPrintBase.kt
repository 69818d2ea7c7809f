/*
 * Base for kitchen ticket printing. It first prepares a template and then expands that template
 * into printable lines. printKitchenTicket uses the template returned by findPrintTemplate if
 * there is one, and otherwise a built-in template chosen by line length. It formats and parses the
 * template and returns the text without carriage returns. appendTemplateLines takes that text and
 * the rendered item lines, fills in the ticket data, guider info and the hiddenCode placeholder,
 * and appends the non-empty lines to the caller's list.
 */
package cn.valririo.www.hardware.printer.oject

import cn.valririo.www.mo.Product
import cn.valririo.www.mo.Ticket
import cn.valririo.www.util.StringUtil3
import cn.valririo.www.vo.SdkTicketItem
import app.config.AppConfig
import log.Logger
import java.math.BigDecimal
import java.util.ArrayList

abstract class TicketPrintBase : BaseReceipt {

    /**
     * This is recomputed on every appendTemplateLines call, so it reflects only the most recent
     * call.
     */
    private var totalQty: BigDecimal = BigDecimal.ZERO

    constructor()

    constructor(ticket: Ticket, products: List<Product>, index: Long) : super(ticket, products, index)

    constructor(ticket: Ticket, sdkTicketItems: List<SdkTicketItem>, index: Long, isNetOrder: Boolean) : super(ticket, sdkTicketItems, index, isNetOrder)

    protected open fun printKitchenTicket(): String {
        Logger.logInfo("DDDDDD maxLineLen:$maxLineLen")

        val kitchenPrintTemplate: String? = findPrintTemplate(2) { parseMetaData(it) }

        // A found template also sets isAdvancedMode, while the built-in templates leave that flag
        // unchanged.
        if (kitchenPrintTemplate != null && kitchenPrintTemplate.isNotEmpty()) {
            setPrintTemplate(kitchenPrintTemplate)
            isAdvancedMode = true
        } else {
            // A line length of exactly 32 picks kitchenTemplate, and any other length picks
            // kitchenTemplate80.
            if (maxLineLen == 32) {
                setPrintTemplate(AppConfig.kitchenTemplate)
            } else {
                setPrintTemplate(AppConfig.kitchenTemplate80)
            }
        }
        setPrintTemplate(StringUtil3.format(getTemplate()))

        // The layout is computed before the style tags are replaced and the template is parsed.
        computeLineLayout()
        val printStr = replaceStyleTags(getTemplate())
        Logger.logInfo("FFFFFF printStr = $printStr")
        val formatedTemplate = printStr.replace("\r", "")
        parseTemplate(formatedTemplate)

        val noitems = ticketItems == null || ticketItems.isEmpty()
        // The print type is 0 when there are no ticket items and 3 otherwise.
        setPrintType(if (noitems) 0 else 3)

        return formatedTemplate
    }

    protected fun appendTemplateLines(
        printStrings: ArrayList<String>,
        formatedTemplate: String,
        itemStrs: String,
        hiddenCode: String?,
        have2Cut: Boolean
    ) {
        val printStr = replaceItemSection(itemStrs, formatedTemplate)

        // weighed products count as one piece each
        val filteredProducts = ticketItems.let { list ->
            if (list != null && list.isNotEmpty()) {
                list.filter { it.sdkProduct.getUid() != 999912388869479999L }.map { item ->
                    if (item.sdkProduct.isWeighting) BigDecimal.ONE else item.quantity
                }
            } else {
                getProducts().filter { it.sdkProduct.getUid() != 999912388869479999L }.map { product ->
                    if (product.sdkProduct.isWeighting) BigDecimal.ONE else product.qty
                }
            }
        }

        // For example, a non-weighed item with quantity 2 plus a weighed item of 1.35 gives 3. If
        // nothing is left after filtering, the total is zero.
        totalQty = filteredProducts.fold(BigDecimal.ZERO) { total, qty -> total.add(qty) }

        val ticket = getTicket()
        val printStrWithData = fillPrintPlaceholders(ticket, totalQty, totalAmount, totalQuantity, printStr)
        val afterGuider = replaceGuiderInfo(getTicket(), printStrWithData)

        // the appended marker line is the one removed again after the loop
        val formatedTemplateStr = afterGuider.replace("#{制作暗码}", hiddenCode ?: "")
            .let { if (afterGuider.contains("#{制作暗码}")) it else afterGuider } + "\nGSKDL"

        val formatedTemplate = formatedTemplateStr.split("\n")
        for (formatedTemplateItem in formatedTemplate) {
            // Blank template lines are dropped rather than printed.
            if (formatedTemplateItem.isNotEmpty()) {
                printStrings.add(formatedTemplateItem + printer.lineBreak)
            }
        }
        printStrings.removeAt(printStrings.size - 1)

        addWaitDescription(printStrings)
        addTypeDescription(printStrings)

        // Blank lines and the cut command are added only after the wait and type descriptions.
        if (have2Cut) {
            addBlankLines(printStrings, printer)
            printStrings.add(printer.cutCommand)
        }
    }
}
