/*
 * Fills the placeholders in kitchen receipt templates and gathers the layout data that subclasses
 * need before the text goes to a printer. The constructors merge duplicate products or ticket
 * items into copies. They store the print number in index, which deviceName later reads as a
 * printer uid. The receiptTitle getter feeds applyTicketStatus and also sets needWake as a side
 * effect, so reading the title can change whether the receipt asks for a wake-up. Each replace
 * method takes the current template text and returns it with one group of placeholders filled in,
 * so the calls can be chained.
 */
package cn.valririo.www.hardware.printer.oject

import android.text.TextUtils
import app.config.PrinterConfig
import cn.valririo.www.mo.Product
import cn.valririo.www.mo.Ticket
import cn.valririo.www.util.BarcodeUtil
import cn.valririo.www.util.StringUtil2
import cn.valririo.www.vo.SdkTicketItem
import app.vallador.SettingsStore
import print.receipt.AbstractEscPrinter
import print.receipt.Printer
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import shoppingcard.TagUtil

abstract class BaseReceipt : PrintJob {

    /**
     * Selects the title and the description. Titles exist for 1, 3, 8, 9, 11 and 12, and
     * descriptions for 1, 2, 3, 6, 8 and 11. Any value outside both sets gets neither.
     */
    @JvmField
    protected var receiptType = 0
    /**
     * Only the value 5 marks a waiting receipt. Null or any other value is treated as not waiting.
     */
    @JvmField
    protected var waitStatus: Int? = 0
    /**
     * The receiptTitle getter overwrites this from stored settings for wake-up type 11 and for
     * waiting receipts. In other cases it keeps its initial or assigned value.
     */
    @JvmField
    protected var needWake = true
    protected var copies = 1
    @JvmField
    protected var isNetOrder = false

    constructor() : super()

    /**
     * Duplicates are merged before storing, so the job prints one line per distinct product.
     * printNO goes into index, which deviceName reads as the printer uid.
     */
    constructor(ticket: Ticket, products: List<Product>, printNO: Long) : super() {
        setTicket(ticket)
        setProducts(mergeProducts(products))
        index = printNO
        isNetOrder = false
    }

    /**
     * The ticket-item variant: equal items collapse into one with a summed quantity, and the
     * caller decides whether this is a net order.
     */
    constructor(ticket: Ticket, sdkTicketItems: List<SdkTicketItem>, printNO: Long, isNetOrder: Boolean) : super() {
        setTicket(ticket)
        this.ticketItems = mergeTicketItems(sdkTicketItems)
        index = printNO
        this.isNetOrder = isNetOrder
    }

    /**
     * Two products merge only when they match fully and also agree on packing and flag. A packed
     * and an unpacked portion of the same product therefore stay on separate lines.
     */
    private fun isSameItem(p1: Product, p2: Product): Boolean {
        return p1.isAllSameProduct(p2) && p1.isPacked == p2.isPacked && p1.flag == p2.flag
    }

    /**
     * Only packed products get the take-away prefix. The startsWith check stops repeated
     * formatting from adding it twice: with a prefix P, the name N becomes PN, and PN stays PN.
     */
    protected override fun formatProductName(printProduct: Product, productName: String): String {
        if (!printProduct.isPacked) {
            return productName
        }
        val takeAwaySign = this.getResourceString(R.string.take_away_sign).toString()
        if (!productName.startsWith(takeAwaySign)) {
            return takeAwaySign + productName
        }
        return productName
    }

    fun addBlankLines(printStrings: ArrayList<String>, printer: Printer) {
        // The cast makes an AbstractEscPrinter a precondition; any other Printer throws
        // ClassCastException here.
        val minBlankLine = (printer as AbstractEscPrinter).getMinBlankLine()
        for (i in 0..<minBlankLine) {
            printStrings.add(printer.lineBreak)
        }
    }

    protected fun applyTicketStatus(printStr: String): String {
        var printStr = printStr
        // This reads the receiptTitle getter, which may change needWake.
        val receiptTitle = this.receiptTitle
        // If the template has a status placeholder, the title goes there, or the placeholder is
        // removed when there is no title. Otherwise a non-empty title is laid out as lines and put
        // above the whole text.
        if (printStr.contains("#{票据状态}")) {
            if (!TextUtils.isEmpty(receiptTitle)) {
                printStr = printStr.replace("#{票据状态}", receiptTitle)
            } else {
                printStr = printStr.replace("#{票据状态}", "")
            }
        } else if (!TextUtils.isEmpty(receiptTitle)) {
            val titleList = printUtil.titleLines(receiptTitle)
            // The capacity is only an estimate of one printer line per title line.
            val sb = StringBuilder(printStr.length + titleList.size * printer.getLineCharCount())
            for (titleStr in titleList) {
                sb.append(titleStr)
            }
            sb.append(printStr)
            printStr = sb.toString()
        }
        return printStr
    }

    /**
     * Keeps a clone of the first occurrence of each equal item and adds the quantities of later
     * equal items to that clone. For example, A×2, B×1, A×3 gives A×5, B×1 in first-seen order.
     * Equality comes from SdkTicketItem's equals, which contains and indexOf use.
     */
    protected fun mergeTicketItems(items: List<SdkTicketItem>): ArrayList<SdkTicketItem> {
        val results = ArrayList<SdkTicketItem>()

        for (sourceTicketItem in items) {
            if (!results.contains(sourceTicketItem)) {
                try {
                    val copyItem = sourceTicketItem.clone() as SdkTicketItem
                    results.add(copyItem)
                } catch (e: CloneNotSupportedException) {
                    e.printStackTrace()
                }
            } else {
                val resultItem = results.get(results.indexOf(sourceTicketItem))
                resultItem.setQuantity(resultItem.getQuantity().add(sourceTicketItem.getQuantity()))
            }
        }

        return results
    }

    /**
     * The same merge as for ticket items, but matched by isSameItem with a linear search per
     * product. Quantities are added into the deep copy held in the result, not into the caller's
     * product.
     */
    protected fun mergeProducts(products: List<Product>): ArrayList<Product> {
        val performances = ArrayList<Product>()

        for (product in products) {
            var isMerged = false

            for (result in performances) {
                if (isSameItem(result, product)) {
                    result.setQty(result.getQty().add(product.getQty()))
                    isMerged = true
                    break
                }
            }

            if (!isMerged) {
                performances.add(product.deepCopy())
            }
        }

        return performances
    }

    protected fun replaceDeviceName(printStr: String): String {
        return printStr.replace("#{设备名}", deviceName)
    }

    /**
     * Resolves index as a printer uid. 0 gives the all-kitchen label, and 1 to 3 give the kitchen
     * printer label followed by the number, so 2 gives the label plus 2. After that the general
     * kitchen printer and then the local printers are matched by uid, and an unknown uid gives an
     * empty string.
     */
    protected val deviceName: String
        get() {
            val printerUid: Long = this.index
            if (0 <= printerUid && printerUid < 4) {
                return if (printerUid == 0L) this.getResourceString(R.string.kichen_all).toString()
                else this.getResourceString(R.string.kichen_printer) + printerUid
            }

            if (printerUid == PrinterConfig.generalKitchenPrinter.userPrinter.uid) {
                return PrinterConfig.generalKitchenPrinter.userPrinter.name
            }

            for (printer in PrinterConfig.localUserPrinters) {
                if (printer.userPrinter.uid == printerUid) {
                    return printer.userPrinter.name
                }
            }

            return ""
        }

    /**
     * Builds the title from receiptType and puts the waiting label and two spaces in front when
     * waitStatus is 5. It then appends the reservation label if the ticket has a reservation time.
     * For example, type 9 while waiting gives the wait label, two spaces, then the add label.
     * Types 2 and 6 and unlisted types get no type title.
     */
    protected val receiptTitle: String
        get() {
            var title: String? = null
            when (receiptType) {
                1 -> {
                    title = this.getResourceString(R.string.kitchen_receipt_return)
                }

                3 -> {
                    title = this.getResourceString(R.string.kitchen_receipt_urge_serve)
                }

                8 -> {
                    title = this.getResourceString(R.string.kitchen_receipt_reprint)
                }

                9 -> {
                    title = this.getResourceString(R.string.kitchen_receipt_add)
                }

                11 -> {
                    title = this.getResourceString(R.string.kitchen_receipt_wake_up)
                    // Getter side effect: reading the title sets needWake from the wake-up
                    // setting.
                    needWake = SettingsStore.isWakeUpReceiptNeedWake()
                }

                12 -> {
                    title = this.getResourceString(R.string.kitchen_receipt_modify)
                }
            }

            if (waitStatus == 5) {
                if (title == null) {
                    title = this.getResourceString(R.string.kitchen_receipt_wait)
                } else {
                    title = this.getResourceString(R.string.kitchen_receipt_wait) + "  " + title
                }
                // This runs after the type switch, so for a waiting wake-up receipt the waiting
                // setting decides needWake.
                needWake = SettingsStore.isWaitReceiptNeedWake()
            }

            // The getter never returns null; an empty string means no title.
            if (title == null) {
                title = ""
            }

            if (!TextUtils.isEmpty(ticket.getReservationTime())) {
                title = title + this.getResourceString(R.string.kitchen_receipt_reservations)
            }
            return title
        }

    /**
     * 按模板与行宽设置名称列宽、金额列宽以及商品名称后的空格数
     */
    protected fun computeLineLayout() {
        // lineCount holds the number of spaces after the product name placeholder when the
        // template has an item section, or a fixed count per width otherwise.
        this.lineCount = 0
        if (template!!.contains("#item")) {
            // Seven is the length of the placeholder text, so counting starts just after it. A
            // template with three spaces after the placeholder gives lineCount 3. If the
            // placeholder is missing, indexOf gives -1 and counting starts at index 6. template
            // must not be null here.
            var lastNameLabelIndex = template!!.indexOf("#{商品名称}") + 7
            val templateLen = template!!.length

            while (lastNameLabelIndex < templateLen && template!!.get(lastNameLabelIndex) == ' ') {
                this.lineCount += 1
                lastNameLabelIndex += 1
            }
            // Only widths 32, 42 and 48 set the column widths; any other maxLineLen leaves the
            // existing values unchanged.
            when (maxLineLen) {
                32 -> {
                    this.nameColumnWidth = 12
                    this.amountColumnWidth = 20
                }

                42 -> {
                    this.nameColumnWidth = 13
                    this.amountColumnWidth = 24
                }

                48 -> {
                    this.nameColumnWidth = 15
                    this.amountColumnWidth = 30
                }
            }
        } else {
            when (maxLineLen) {
                32 -> {
                    this.nameColumnWidth = 12
                    this.lineCount = 2
                }

                42 -> {
                    this.nameColumnWidth = 13
                    this.lineCount = 5
                }

                48 -> {
                    this.nameColumnWidth = 15
                    this.lineCount = 7
                }
            }
        }
    }

    /**
     * Fills in the table number and its barcode. With no table text, the number shows the null_str
     * resource and the barcode placeholder is removed.
     */
    protected fun replaceTableNumber(printStr: String): String {
        val tableNoText = this.getTableNoText(metaData, ticket.getSdkRestaurantTables(), ticket.getMarkNO(), null, ticket.getDaySeq())
        var result: String
        if (StringUtil2.isNotNullOrEmpty(tableNoText)) {
            result = printStr.replace("#{牌号}", if (tableNoText != null) tableNoText else "")

            val barCodeTableNo = BarcodeUtil.toBarcode(tableNoText)
            if (!TextUtils.isEmpty(barCodeTableNo)) {
                // The encoded barcode is wrapped between fixed marker strings rather than inserted
                // bare. An empty encoding removes the placeholder.
                result = result.replace("#{牌号条形码}", "####ABCD" + barCodeTableNo + "DCBA####")
            } else {
                result = result.replace("#{牌号条形码}", "")
            }
        } else {
            val nullStr = this.getResourceString(R.string.null_str)
            result = printStr.replace("#{牌号}", nullStr)
                .replace("#{牌号条形码}", "")
        }
        return result
    }

    /**
     * Only waiting receipts, with waitStatus 5, get the wrapped waiting description.
     */
    protected fun addWaitDescription(printStrings: ArrayList<String>) {
        if (waitStatus == 5) {
            val wakeDesc = this.getResourceString(R.string.kitchen_receipt_wait_desc)
            printStrings.addAll(printUtil.wrapLines(wakeDesc))
        }
    }

    /**
     * Maps receiptType to a description and appends it wrapped to the line width if there is one.
     * One line break is always appended, even when no description applies.
     */
    protected fun addTypeDescription(printStrings: ArrayList<String>) {
        var receiptTypeDesc: String? = null
        if (receiptType == 1) {
            receiptTypeDesc = this.getResourceString(R.string.receipt_undo_str)
        } else if (receiptType == 2) {
            receiptTypeDesc = this.getResourceString(R.string.receipt_mdf_str)
        } else if (receiptType == 6) {
            receiptTypeDesc = this.getResourceString(R.string.receipt_mdf_price_str)
        } else if (receiptType == 3) {
            receiptTypeDesc = this.getResourceString(R.string.receipt_quick_str)
        } else if (receiptType == 8) {
            receiptTypeDesc = this.getResourceString(R.string.kitchen_receipt_reprint_desc)
        } else if (receiptType == 11) {
            receiptTypeDesc = this.getResourceString(R.string.kitchen_receipt_wake_up_desc)
        }


        if (StringUtil2.isNotNullOrEmpty(receiptTypeDesc)) {
            printStrings.addAll(printUtil.wrapLines(receiptTypeDesc))
        }
        printStrings.add(printer.lineBreak)
    }

    /**
     * 拼接各商品的制作暗码，替换模板中的制作暗码变量
     */
    fun replaceMakeNotes(printStr: String): String {
        val makeNotesSb = StringBuilder()
        // Products take priority, and ticket items are used only when there are no products. Tags
        // are sorted before each note is built, and non-empty notes are joined by printer line
        // breaks, with none before the first.
        if (hasProducts() && products != null && !products.isEmpty()) {
            for (product in products) {
                val sdkProduct = product.sdkProduct
                val sdkProductAttributes = TagUtil.sortTags(product.tags)
                val cipherText = buildCipherText(printStr, sdkProduct, sdkProductAttributes)
                if (!TextUtils.isEmpty(cipherText)) {
                    if (makeNotesSb.length > 0) {
                        makeNotesSb.append(printer.lineBreak)
                    }
                    makeNotesSb.append(cipherText)
                }
            }
        } else if (ticketItems != null && !ticketItems!!.isEmpty()) {
            for (ticketItem in ticketItems!!) {
                val sdkProduct = ticketItem.sdkProduct
                val sdkProductAttributes = TagUtil.sortTags(ticketItem.sdkProductAttributes)
                val cipherText = buildCipherText(printStr, sdkProduct, sdkProductAttributes)
                if (!TextUtils.isEmpty(cipherText)) {
                    if (makeNotesSb.length > 0) {
                        makeNotesSb.append(printer.lineBreak)
                    }
                    makeNotesSb.append(cipherText)
                }
            }
        }
        val makeNotesStr = makeNotesSb.toString()
        // If no product produced a note, the placeholder is replaced with an empty string.
        return printStr.replace("#{制作暗码}", if (TextUtils.isEmpty(makeNotesSb)) "" else makeNotesStr)
    }

    companion object
}
