/*
 * Builds the printer text lines for an e-invoice proof copy, followed by a sales-detail receipt.
 * buildInvoiceLines is the only public entry point. It adds the header, company, title, period,
 * number, date and seller/buyer rows. It then splits the items into taxable, tax-free and
 * service-fee sums, passes those to buildQrCodeContent, and appends the lines from
 * buildSalesDetailLines. Both parts format the date through formatInvoiceDatetime and choose
 * between InvoiceConfig and FallbackConfig by whether twInvoiceNo is present. Whether a buyer
 * number exists decides the tax rows, the dividers and the store lines.
 */
package cn.valririo.www.hardware.printer.oject

import android.text.TextUtils
import app.config.RamStatic
import app.vallador.SettingsStore
import cn.valririo.www.mo.TicketExt
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.StringUtil3
import cn.valririo.www.vo.SdkTicketItem
import einvoice.FallbackConfig
import app.invoice.InvoiceConfig
import log.Logger
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * 發票相關打印內容構建工具類
 * 負責構建各種格式的電子發票列印內容行
 */
object InvoiceLineBuilder {

    /**
     * 格式化發票日期時間字串
     *
     * 將原始的日期時間（如 "20241219153000"）轉換為可讀格式（"2024-12-19 15:30:00"）
     * 如果有 miRleInvoiceNo，則直接使用原始值
     *
     * @param ticketExt 票據擴展資訊
     * @return 格式化後的日期時間字串
     */
    private fun formatInvoiceDatetime(ticketExt: TicketExt): String {
        val twInvoiceDatetime = ticketExt.twInvoiceDatetime
        // When miRleInvoiceNo is present, the stored value is returned unparsed, so callers that
        // slice the result by position rely on it already having the yyyy-MM-dd HH:mm:ss layout.
        if (!ticketExt.miRleInvoiceNo.isNullOrEmpty()) {
            return twInvoiceDatetime
        }

        // 原始格式: "20241219153000" -> 目標格式: "2024-12-19 15:30:00"
        val rawDatetime = twInvoiceDatetime.replace("T", "")
        // Example: "20241219T153000" loses its T, becoming "20241219153000", and is reformatted to
        // "2024-12-19 15:30:00". Text that raises ParseException yields DateUtil.getDateTimeStr()
        // instead.
        return try {
            // A new SimpleDateFormat is created on every call, so no formatter instance is shared
            // between calls.
            val parser = SimpleDateFormat("yyyyMMddHHmmss")
            val date = parser.parse(rawDatetime)
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val formatted = formatter.format(date)
            Logger.info("xxx--->formatDatetime===$formatted")
            formatted
        } catch (e: ParseException) {
            e.printStackTrace()
            DateUtil.getDateTimeStr()
        }
    }

    /**
     * 構建QR碼內容（第一QR碼 - 包含加密資料）
     *
     * QR碼內容（第一段）：
     * 發票號碼 + 發票日期 + 隨機碼 + 銷售額(hex 8位) + 總計金額(hex 8位) +
     * 買方統一編號 + 賣方統一編號 + 加密資料 + 商品明細
     *
     * @param totalAmountWithTax 含稅總計金額
     * @param saleAmount 銷售額（不含稅）
     * @param ticketExt 票據擴展資訊
     * @param sdkTicketItems 銷售商品列表
     * @param totalServiceFee 服務費總計
     * @return QR碼內容字串
     */
    private fun buildQrCodeContent(
        totalAmountWithTax: BigDecimal,
        saleAmount: BigDecimal,
        ticketExt: TicketExt,
        sdkTicketItems: List<SdkTicketItem>,
        totalServiceFee: BigDecimal
    ): String {
        // 發票號碼（優先使用 twInvoiceNo，其次使用 miRleInvoiceNo）
        val invoiceNumber = ticketExt.twInvoiceNo.takeUnless { it.isNullOrEmpty() }
            ?: ticketExt.miRleInvoiceNo
        // The invoice number starts the QR text, and the following fields are appended directly
        // after it with no separator until the ":**********" marker.
        val qrContent = StringBuilder(invoiceNumber)
        val twInvoiceDatetime = formatInvoiceDatetime(ticketExt)

        // 將總計金額轉換為16進制，不足8位則前面補0
        val hexTotalAmount = run {
            // toBigInteger drops any fraction before the hex conversion, and a value needing more
            // than eight hex digits is kept at full length. Example: 1050 gives "41a", padded to
            // "0000041a".
            var hex = totalAmountWithTax.toBigInteger().toString(16)
            if (hex.length < 8) {
                val padding = 8 - hex.length
                var zeros = ""
                for (i in 1..padding) {
                    zeros += "0"
                }
                hex = zeros + hex
            }
            hex
        }

        // 將銷售額轉換為16進制，不足8位則前面補0
        val hexSaleAmount = run {
            // Same padding as the total. The caller passes the total minus tax here, which equals
            // the total whenever there is no buyer number, because tax then stays zero.
            var hex = saleAmount.toBigInteger().toString(16)
            if (hex.length < 8) {
                val padding = 8 - hex.length
                var zeros = ""
                for (i in 1..padding) {
                    zeros += "0"
                }
                hex = zeros + hex
            }
            hex
        }
        Logger.info("xxx--->saleAmount===${DecimalUtil.formatAmount(saleAmount)},totalAmountWithTax===${DecimalUtil.formatAmount(totalAmountWithTax)}")
        Logger.info("xxx--->hexSaleAmount===${hexSaleAmount},hexTotalAmount===${hexTotalAmount}")

        // 提取日期部分：民國年、月、日
        val rocYear = twInvoiceDatetime.substring(0, 4).toInt() - 1911
        val month = twInvoiceDatetime.substring(5, 7)
        val day = twInvoiceDatetime.substring(8, 10)

        // 確定賣方統一編號（有普通發票號碼用主配置，否則用備援配置）
        val sellerCode = if (ticketExt.twInvoiceNo.isNullOrEmpty()) {
            FallbackConfig.sellerCode()
        } else {
            InvoiceConfig.sellerCode()
        }

        // 處理加密資料（AES加密）
        val encryptData = ticketExt.twInvoiceEncryptData ?: ""
        var encryptedData: String
        // Pre-supplied encrypted data is used as is. Otherwise the invoice number plus the random
        // number is encrypted with the configured AES key. A missing key, or any exception from
        // AesCipher.encrypt, puts the unencrypted text in that position instead, so the QR text is
        // still produced.
        if (TextUtils.isEmpty(encryptData)) {
            val aesKey = InvoiceConfig.aesKey()
            val plainText = invoiceNumber + ticketExt.twInvoiceRandomNumber
            try {
                if (!aesKey.isNullOrEmpty()) {
                    encryptedData = AesCipher.encrypt(plainText, aesKey)
                    Logger.info("lucky--->AES加密成功,encryptData===$encryptedData")
                } else {
                    Logger.info("xxx---> AES Key is empty. Using fallback.")
                    encryptedData = plainText
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.info("xxx---> AES encryption failed: ${e.message}")
                encryptedData = plainText
            }
        } else {
            encryptedData = encryptData
        }
        Logger.info("xxx---->$encryptedData")

        // 買方統一編號（無則用8個0填充）
        val buyerCode = ticketExt.twInvoiceBuyer.let {
            // TextUtils.isEmpty treats both null and empty as missing.
            if (TextUtils.isEmpty(it)) "00000000" else it
        }

        // 構建商品明細資訊（商品名:數量:單價）
        val itemDetails = StringBuilder()
        // Each item adds ":name:quantity:price". stripTrailingZeros turns a quantity of 2.000 into
        // "2" and 1.50 into "1.5".
        for (ticketItem in sdkTicketItems) {
            itemDetails.append(":")
                .append(ticketItem.sdkProduct.name)
                .append(":")
                .append(ticketItem.quantity.stripTrailingZeros().toPlainString())
                .append(":")
                .append(DecimalUtil.formatPrice(ticketItem.sellPrice))
        }

        // 有服務費時，明細項目數量加一
        val detailCount = if (totalServiceFee.signum() > 0) {
            sdkTicketItems.size + 1
        } else {
            sdkTicketItems.size
        }

        // 服務費項目添加到明細的末尾（:服務費:1:服務費金額）
        if (totalServiceFee.signum() > 0) {
            itemDetails.append(":")
                .append("服務費")
                .append(":")
                .append("1")
                .append(":")
                .append(DecimalUtil.formatPrice(totalServiceFee))
        }

        // 組裝最終QR碼內容（第一段）
        // 格式: 編號+日期+隨機碼+銷售額(hex)+總計(hex)+買方統編+賣方統編+加密資料+":**********"+商品數+商品數+":3"+明細
        qrContent.append(rocYear)
            .append(month)
            .append(day)
            .append(ticketExt.twInvoiceRandomNumber)
            .append(hexSaleAmount)
            .append(hexTotalAmount)
            .append(buyerCode)
            .append(sellerCode)
            .append(encryptedData)
            .append(":**********")
            .append(":")
            .append(detailCount)
            .append(":")
            .append(detailCount)
            .append(":")
            .append("3")
            .append(itemDetails.toString())
        // The detail count is written twice before the fixed ":3" field. Each item detail begins
        // with its own colon, so no trailing separator is left.
        return qrContent.toString()
    }

    /**
     * 格式化發票期別
     * @param twInvoicePeriod 原始發票期別字串，如 "11212"
     * @return 格式化後的期別，如 "112年11-12月"
     */
    private fun formatInvoicePeriod(twInvoicePeriod: String): String {
        val sb = StringBuilder()
        // Requires at least four characters; shorter input throws StringIndexOutOfBoundsException,
        // and a non-numeric month part throws NumberFormatException from toInt.
        val year = twInvoicePeriod.substring(0, 3)
        sb.append(year).append("年")

        // 月份部分為前三位之後的內容
        val yearMonth = twInvoicePeriod.substring(3)
        // The second month is printed as given and the first is one less. "11212" prints
        // "112年11-12月", while "11202" gets a leading zero and prints "112年01-02月".
        var monthNum = yearMonth.toInt()
        // The check is <= 10, so "11210" also gets the zero and prints "112年09-10月".
        if (monthNum <= 10) {
            sb.append("0")
        }
        monthNum -= 1
        sb.append(monthNum).append("-").append(yearMonth).append("月")
        return sb.toString()
    }

    /**
     * 構建完整的發票打印內容
     */
    fun buildInvoiceLines(
        printJob: PrintJob,
        ticketExt: TicketExt,
        totalAmount: BigDecimal,
        sdkTicketItems: List<SdkTicketItem>,
        payMethods: String,
        type: Int
    ): ArrayList<String> {
        // printUtil supplies the layout helpers used below (centered lines, key/value rows,
        // dividers), and printer supplies control strings such as lineBreak and the bracket tags.
        val context = printJob.printUtil
        val escPosPrinter = printJob.printer
        val lines = ArrayList<String>()
        // Unless the header is hidden, four line breaks and a divider come before the company
        // name.
        if(!SettingsStore.isHeaderHidden()) {
        // 添加頭部空行
        lines.add(escPosPrinter.lineBreak)
        lines.add(escPosPrinter.lineBreak)
        lines.add(escPosPrinter.lineBreak)
        lines.add(escPosPrinter.lineBreak)
        // 添加分隔線發票與公司名間
        lines.add(context.dividerLine())
              }
        // 添加公司名稱
        val userInfo = RamStatic.sdkUser
        // No company line is printed when RamStatic.sdkUser is null.
        userInfo?.let {
            lines.addAll(context.getCenterLines(it.company))
        }

        // 根據類型添加對應的標題
        if (type == 3) {
            lines.addAll(context.getCenterLines("電子發票證明聯補印"))
        } else {
            lines.addAll(context.getCenterLines("電子發票證明聯"))
        }

        // 添加期別
        val invoicePeriod = ticketExt.twInvoicePeriod
        val formattedPeriod = formatInvoicePeriod(invoicePeriod)
        lines.addAll(context.getCenterLines(formattedPeriod))

        // 添加發票編號（優先使用 twInvoiceNo，否則使用 miRleInvoiceNo）
        var invoiceNo = ticketExt.twInvoiceNo.takeUnless { it.isNullOrEmpty() }
            ?: ticketExt.miRleInvoiceNo
        // Splits after the first two characters, so "AB12345678" is shown as "AB-12345678". A
        // number shorter than two characters throws here.
        val invoicePrefix = invoiceNo.substring(0, 2)
        val invoiceSuffix = invoiceNo.substring(2)
        val invoiceNoDisplay = invoicePrefix + "-" + invoiceSuffix
        lines.addAll(context.getCenterLines(invoiceNoDisplay))

        // 添加日期時間
        val datetime = formatInvoiceDatetime(ticketExt)
        // With a buyer number, the date shares a row with the format label. Without one, the date
        // stands alone and is followed by a line break.
        if (!TextUtils.isEmpty(ticketExt.twInvoiceBuyer)) {
            // 如果有買方統一編號，日期和格式在同一行
            lines.addAll(context.formatKeyValue(datetime, "格式:25"))
        } else {
            // 如果沒有買方統一編號，日期單獨一行
            lines.add(datetime)
            lines.add(escPosPrinter.lineBreak)
        }

        // 添加隨機碼和總計（同一行）
        lines.addAll(
            context.formatKeyValue(
                "隨機碼:" + ticketExt.twInvoiceRandomNumber,
                "總計:" + DecimalUtil.formatAmount(totalAmount)
            )
        )

        // 添加賣方統一編號（有普通發票號碼用主配置，否則用備援配置）
        val sellerCode = if (ticketExt.twInvoiceNo.isNullOrEmpty()) {
            FallbackConfig.sellerCode()
        } else {
            InvoiceConfig.sellerCode()
        }
        val sellerText = "賣方:$sellerCode"
        val buyerText = if (!TextUtils.isEmpty(ticketExt.twInvoiceBuyer)) {
            "買方:" + ticketExt.twInvoiceBuyer
        } else {
            ""
        }
        // Without a buyer, the right-hand text is empty, so the row carries only the seller.
        lines.addAll(context.formatKeyValue(sellerText, buyerText))

        // 添加條碼標記行（格式：####ABCD_TW_期別發票號碼隨機碼DCBA####）
        lines.add(
            "####ABCD_TW_" + ticketExt.twInvoicePeriod + invoiceNo +
                    ticketExt.twInvoiceRandomNumber + "DCBA####" + escPosPrinter.lineBreak
        )
        // The marker line above joins the raw period, the invoice number without its hyphen and
        // the random number between fixed delimiters.
        lines.add(escPosPrinter.lineBreak)

        // 計算各類稅額與總額
        val taxDivisor = DecimalUtil.taxDivisor
        val taxRate = DecimalUtil.taxRate

        var totalTaxFreeSale = BigDecimal.ZERO    // 免稅銷售額
        var totalServiceFee = BigDecimal.ZERO      // 服務費
        var totalTaxable = BigDecimal.ZERO         // 應稅銷售

        // Each item's totalAmount goes into either the tax-free or the taxable sum. Its
        // serviceFee, treated as zero when null, is added to the service-fee sum.
        for (ticketItem in sdkTicketItems) {
            val containFreeTax = ticketItem.sdkProduct.containFreeTaxTag()
            val itemTotal = ticketItem.totalAmount
            val serviceFee = ticketItem.serviceFee ?: BigDecimal.ZERO

            // 累加服務費
            totalServiceFee = totalServiceFee.add(serviceFee)

            // 根據是否免稅區分銷售額
            if (containFreeTax) {
                totalTaxFreeSale = totalTaxFreeSale.add(itemTotal)
            } else {
                totalTaxable = totalTaxable.add(itemTotal)
            }
        }

        // 如果有服務費，也計入應稅銷售
        if (totalServiceFee.signum() > 0) {
            // Service fees are added only to the taxable sum, never to the tax-free one.
            totalTaxable = totalTaxable.add(totalServiceFee)
        }

        // 計算銷售額（不含稅）與稅額（僅有買方統一編號時計算）
        var saleAmount = BigDecimal.ZERO
        var taxAmount = BigDecimal.ZERO
        // Tax and sale amounts are computed only when there is a buyer number; without one both
        // stay zero, which also hides the tax rows in the receipt. The division keeps nine decimal
        // places before multiplying, and only the final tax is rounded half-up to a whole number.
        // The totals below round each sum half-up, so a taxable sum of 100.6 counts as 101.
        if (!TextUtils.isEmpty(ticketExt.twInvoiceBuyer)) {
            // 稅額 = 應稅金額 / 稅除數 * 稅率，四捨五入到整數
            taxAmount = totalTaxable.divide(taxDivisor, 9, RoundingMode.HALF_UP)
                .multiply(taxRate)
                .setScale(0, RoundingMode.HALF_UP)
            // 銷售額 = 應稅金額 - 稅額
            saleAmount = totalTaxable.setScale(0, RoundingMode.HALF_UP)
                .subtract(taxAmount)
        }

        // 含稅總計金額 = 應稅（含服務費） + 免稅銷售額
        val totalAmountWithTax = totalTaxable.setScale(0, RoundingMode.HALF_UP)
            .add(totalTaxFreeSale.setScale(0, RoundingMode.HALF_UP))

        // 總計金額扣除稅額
        val totalSaleWithTax = totalAmountWithTax.subtract(taxAmount)

        // 構建第一段QR碼內容
        val qrContent = buildQrCodeContent(
            totalAmountWithTax,
            totalSaleWithTax,
            ticketExt,
            sdkTicketItems,
            totalServiceFee
        )
        Logger.info("xxx---->twFirstQrCode===$qrContent")

        // QR碼內容以 #TW-QR{...} 標記，後接固定結尾 ####AAAA**AAAA####
        lines.add("#TW-QR{$qrContent}####AAAA**AAAA####")

        // 添加店號/機號/序號（僅有普通發票號碼時顯示）
        if (!ticketExt.twInvoiceNo.isNullOrEmpty()) {
            // Store, machine and sequence numbers come from InvoiceConfig and appear only with a
            // non-empty twInvoiceNo.
            lines.addAll(
                context.getCenterLines(
                    "店${InvoiceConfig.storeNo()}-機${InvoiceConfig.posNo()}-序${InvoiceConfig.seqNo()}"
                )
            )
        }

        // 添加底部備註
        lines.addAll(context.getCenterLines("發票換開請憑證明聯只正本辦理"))
        lines.add(escPosPrinter.lineBreak)
        lines.add(escPosPrinter.lineBreak)
        lines.add(escPosPrinter.lineBreak)

        // 無買方統一編號時，添加分隔線
        if (TextUtils.isEmpty(ticketExt.twInvoiceBuyer)) {
            // Without a buyer, a divider separates the proof section from the receipt, which then
            // opens with its own company header.
            lines.add(context.dividerLine())
        }

        // 構建並添加第二部分（銷售明細收據）
        val receiptLines = buildSalesDetailLines(
            printJob,
            ticketExt,
            totalAmount,
            saleAmount,
            taxAmount,
            sdkTicketItems,
            totalServiceFee,
            payMethods
        )
        // The receipt lines follow the proof lines, so the caller receives both parts in one list
        // in print order.
        lines.addAll(receiptLines)
        Logger.info("lucky--->twInvoice== $lines")
        return lines
    }

    /**
     * 構建銷售明細收據行
     */
    private fun buildSalesDetailLines(
        printJob: PrintJob,
        ticketExt: TicketExt,
        totalAmount: BigDecimal,
        saleAmount: BigDecimal,
        taxAmount: BigDecimal,
        sdkTicketItems: List<SdkTicketItem>,
        totalServiceFee: BigDecimal,
        payMethods: String
    ): ArrayList<String> {
        val escPosPrinter = printJob.printer
        val context = printJob.printUtil
        val lines = ArrayList<String>()

        // 無買方時添加店家資訊和標題
        if (TextUtils.isEmpty(ticketExt.twInvoiceBuyer)) {
            lines.add(escPosPrinter.lineBreak)
            val userInfo = RamStatic.sdkUser
            userInfo?.let {
                lines.addAll(context.getCenterLines(it.company))
            }
            lines.add(escPosPrinter.lineBreak)
            lines.add(escPosPrinter.bracketTagStart)
            lines.addAll(context.getCenterLines("交易明細"))
            lines.add(escPosPrinter.bracketTagEnd)
        }

        // 添加銷貨明細表
        lines.add(context.dividerLine())
        lines.addAll(context.getCenterLines("銷貨明細表"))

        // 遍歷商品明細
        for (ticketItem in sdkTicketItems) {
            // Rows use ticketItem.name, whereas the QR details use sdkProduct.name. Each row shows
            // the quantity and the formatted total, then "N" for a tax-free item or "TX" for a
            // taxable one.
            val productName = ticketItem.name
            val qtyStr = ticketItem.quantity.stripTrailingZeros().toPlainString()
            val totalStr = DecimalUtil.formatAmount(ticketItem.totalAmount)
            val taxLabel = if (ticketItem.sdkProduct.containFreeTaxTag()) "N" else "TX"

            lines.add("$productName x$qtyStr     $totalStr$taxLabel")
            lines.add(escPosPrinter.lineBreak)
        }

        // 服務費項目
        if (totalServiceFee.signum() > 0) {
            val feeStr = DecimalUtil.formatAmount(totalServiceFee)
            lines.add("服務費 x1     $feeStr" + "TX")
            lines.add(escPosPrinter.lineBreak)
        }

        // 金額統計
        lines.add(escPosPrinter.lineBreak)
        lines.add(escPosPrinter.lineBreak)

        // The total row shows the caller's totalAmount, not the rounded sums computed for the QR.
        lines.addAll(context.formatKeyValue("統計金額", "$" + DecimalUtil.formatPlain(totalAmount)))

        if (!TextUtils.isEmpty(ticketExt.twInvoiceBuyer)) {
            lines.addAll(context.formatKeyValue("應稅銷售額", "$" + DecimalUtil.formatPlain(saleAmount)))
            lines.addAll(context.formatKeyValue("稅額", "$" + DecimalUtil.formatPlain(taxAmount)))
        }

        // 添加付款方式
        lines.add(payMethods)
        lines.add(escPosPrinter.lineBreak)
        lines.add(escPosPrinter.lineBreak)

        // 添加機號
        val posNo = if (ticketExt.twInvoiceNo != null) {
            InvoiceConfig.posNo()
        } else {
            FallbackConfig.posNo()
        }
        lines.add("機台:$posNo")
        lines.add(escPosPrinter.lineBreak)

        // 添加交易時間
        lines.add("交易時間:" + formatInvoiceDatetime(ticketExt))
        lines.add(escPosPrinter.lineBreak)

        // 添加序號（僅有普通發票號碼時顯示）
        if (ticketExt.twInvoiceNo != null) {
            lines.add("交易序號:" + InvoiceConfig.seqNo())
        }
        lines.add(escPosPrinter.lineBreak)

        // 無買方時添加店號/機號信息
        if (TextUtils.isEmpty(ticketExt.twInvoiceBuyer)) {
            // Printed only without a buyer, using the posNo chosen above. The sequence suffix
            // follows the same null check.
            var storeLine = "店" + InvoiceConfig.storeNo() + "-機" + posNo
            if (ticketExt.twInvoiceNo != null) {
                storeLine += "-序" + InvoiceConfig.seqNo()
            }
            lines.add(storeLine)
            lines.add(escPosPrinter.lineBreak)
            lines.addAll(context.getCenterLines("發票換開請憑證明聯只正本辦理"))
            lines.add(escPosPrinter.lineBreak)
        }

        Logger.info("lucky--->twReceipt== $lines")
        return lines
    }
}
