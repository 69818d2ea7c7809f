package cn.valririo.www.hardware.printer.oject

import android.text.TextUtils
import app.bridge.SignUtil
import app.config.AppConfig
import app.config.AppHelper
import app.config.RamStatic
import app.selling.SellingManager
import cn.valririo.www.mo.Product
import cn.valririo.www.mo.Ticket
import cn.valririo.www.mo.ticket.CustomerBalanceUsedLog
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.util.NumUtil
import cn.valririo.www.util.StringUtil2
import cn.valririo.www.vo.CustomerPromotionCoupon
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import print.receipt.PrintUtil
import shoppingcard.TagUtil

internal const val LABEL_END = "#{:end}\n"

internal const val BALANCE_USED_LOG_HEAD = "#{:start}-check<储值卡支付明细>\n"

internal const val BALANCE_USED_LOG_END = "#{:end}\n"

internal const val REMARK = "#{备注}"

internal const val REMARK_BREAK_LINE_L = "#{备注-换行}"

internal const val COUNT = "#{数量}"

internal const val WEIGHT = "#{重量}"

internal const val TOTAL_PRICE = "#{总价}"

internal const val PRODUCT_TOTAL_PRICE = "#{小计}"

internal const val DISCOUNT_PRICE = "#{折后价}"

internal const val DISCOUNTED = "#{折扣价}"

internal const val PROMOTION_TOTAL_PRICE = "#{促销总价}"

internal const val PROMOTION_PRICE = "#{促销价}"

internal const val UIDQRCODE_1 = "#{单据商品UID一维码}"

internal const val UIDQRCODE_2 = "#{单据商品UID二维码}"

internal const val GUIDER = "#{导购员}"

internal const val BALANCE_START = "#{支付前卡余额}"

internal const val BALANCE_CAPITAL_START = "#{支付前本金}"

internal const val BALANCE_GIFT_START = "#{支付前赠金}"

internal const val BALANCE_USED = "#{本次支付卡余额}"

internal const val BALANCE_CAPITAL_USED = "#{本次支付本金}"

internal const val BALANCE_GIFT_USED = "#{本次支付赠金}"

internal const val BALANCE_END = "#{支付后卡余额}"

internal const val BALANCE_CAPITAL_END = "#{支付后本金}"

internal const val BALANCE_GIFT_END = "#{支付后赠金}"

internal const val MODIFIED_TOTAL_AMOUNT = "#{特价小计}"

internal const val QRCODE = "#{特价二维码}"

internal const val CIPHER = "#{制作暗码}"

private const val DEBT_ACCOUNT_NAME = "#{挂账账户名}"

private const val DEBT_REMAIN_AMOUNT = "#{已挂账金额}"

fun fillProductTemplate(printContext: PrintJob, product: Product, printStr: String?): String {
    val sdkProduct = product.sdkProduct
    val qty = product.qty

    val isWeighting = sdkProduct.isWeighting

    val tags = TagUtil.getProductAttributes(product.tags)
    var str: String? = replaceTagPrint(printContext, printStr, tags)
    val newTags = RamStatic.getTagPrintStr(tags).toString()

    // With no remark and no tags, both remark placeholders are removed. Otherwise they are joined
    // with a comma, e.g. "less ice" and "large" give "less ice,large".
    str = if (TextUtils.isEmpty(product.remarks) && TextUtils.isEmpty(newTags)) {
        clearPlaceholder(printContext, clearPlaceholder(printContext, str, REMARK), REMARK_BREAK_LINE_L)
    } else {
        val remarkStringBuild = StringBuilder()

        if (!TextUtils.isEmpty(product.remarks)) {
            remarkStringBuild.append(product.remarks)
        }
        if (!TextUtils.isEmpty(newTags)) {
            if (remarkStringBuild.isNotEmpty()) {
                remarkStringBuild.append(",")
                remarkStringBuild.append(newTags)
            } else {
                remarkStringBuild.append(newTags)
            }
        }
        val newRemark = remarkStringBuild.toString()
        str = str.replace(REMARK, newRemark)
        // The line-break form is split to the width of its own font tag, so it is handled after
        // the plain remark.
        if (str.contains(REMARK_BREAK_LINE_L)) {
            val lengthHead = PrintUtil.getFontType(str, REMARK_BREAK_LINE_L)
            val newRemarkL = printContext.printUtil.splitWithFontType(lengthHead, newRemark)
            val newPrintStrHead = PrintUtil.getTargetStrWithFontType(lengthHead, REMARK_BREAK_LINE_L)
            str = str.replace(newPrintStrHead, newRemarkL)
        }
        str
    }

    str = str!!.replace(GUIDER, getGuiderNames(product.sdkGuiders))

    // The weight format is used only for weighed items with a positive modified total; other items
    // get the quantity format.
    val weightStr = if (isWeighting && product.modifiedTotalAmount != null && product.modifiedTotalAmount.compareTo(BigDecimal.ZERO) > 0) {
        NumUtil.dcm2WeightStr(product.qty ?: BigDecimal.ZERO)
    } else {
        NumUtil.dcm2QtyStr(product.qty)
    }
    str = str.replace(COUNT, weightStr)

    // WEIGHT is filled only in that same case; otherwise the placeholder stays in the string.
    if (isWeighting && product.modifiedTotalAmount != null && product.modifiedTotalAmount.compareTo(BigDecimal.ZERO) > 0) {
        str = str.replace(WEIGHT, weightStr)
    }

    // A positive modified total prints the original amount, falling back to the current amount
    // when there is none.
    val amount = if (product.modifiedTotalAmount != null && product.modifiedTotalAmount.compareTo(BigDecimal.ZERO) > 0) {
        product.originalAmount ?: product.amount
    } else {
        product.amount
    }

    val priceStr = if (isWeighting)
        NumUtil.formatPrice(NumUtil.dcm2AmountStr(SellingManager.roundByScale(AppConfig.roundScale, amount)))
    else
        NumUtil.formatPrice(NumUtil.dcm2PriceStr(amount))

    str = str.replace(TOTAL_PRICE, AppHelper.currencySymbol + priceStr)

    // All three promotion placeholders share one value and are filled only when the modified total
    // is positive.
    if (product.modifiedTotalAmount != null && product.modifiedTotalAmount.compareTo(BigDecimal.ZERO) > 0) {
        val modifiedTotalAmountStr = AppHelper.currencySymbol + NumUtil.formatPrice(NumUtil.dcm2PriceStr(product.modifiedTotalAmount))
        str = str.replace(MODIFIED_TOTAL_AMOUNT, modifiedTotalAmountStr)
            .replace(PROMOTION_TOTAL_PRICE, modifiedTotalAmountStr)
            .replace(PROMOTION_PRICE, modifiedTotalAmountStr)
    }

    val subTotal = NumUtil.dcm2PriceStr(NumUtil.calcSubtotal(product.amount, qty))
    val subTotalStr = if (isWeighting)
        NumUtil.formatPrice(getSubtotalText(printContext, product))
    else
        NumUtil.formatPrice(subTotal)

    str = str.replace(PRODUCT_TOTAL_PRICE, AppHelper.currencySymbol + subTotalStr)

    val discountedUnitPrice = formatDiscountedUnitPrice(product, qty)
    val discountPriceStr = discountedUnitPrice ?: (AppHelper.currencySymbol + NumUtil.formatPrice(NumUtil.dcm2PriceStr(product.priceAfterDiscount)))

    str = str.replace(DISCOUNT_PRICE, discountPriceStr)
    str = str.replace(DISCOUNTED, discountPriceStr)

    str = str.replace("#{折扣}", NumUtil.formatPrice(NumUtil.dcm2DiscountStr(product.promotionDiscount)))
    str = str.replace(QRCODE, buildSpecialPriceQrPayload(product))
    str = str.replace("#{总额}", NumUtil.formatPrice(NumUtil.dcm2AmountStr(product.originalAmount)))
    str = str.replace(UIDQRCODE_1, "BR###${product.ticketItemUid}###")
    str = str.replace(UIDQRCODE_2, "#QRC{${product.ticketItemUid}}")
    // Fallback order is the discounted unit price, then the special price, then an empty string.
    if (str.contains("#{特价}")) {
        if (discountedUnitPrice != null) {
            str = str.replace("#{特价}", discountedUnitPrice)
        } else {
            val specialPrice = product.specialPrice
            if (specialPrice != null) {
                str = str.replace("#{特价}", AppHelper.currencySymbol + NumUtil.formatPrice(NumUtil.dcm2PriceStr(specialPrice)))
            } else {
                str = str.replace("#{特价}", "")
            }
        }
    }
    // The cipher is built last from the filled string, so it sees every earlier replacement.
    str = str.replace(CIPHER, buildCipherText(str, sdkProduct, tags))

    return str
}

// Removes, for each used coupon, the first remaining coupon with the same uid and code.
private fun removeUsedCoupons(remainCoupons: MutableList<CustomerPromotionCoupon>, usedCoupons: List<CustomerPromotionCoupon>?) {
    if (usedCoupons.isNullOrEmpty()) return
    for (used in usedCoupons) {
        val matchedIndex = remainCoupons.indexOfFirst { it.promotionCouponUid == used.promotionCouponUid && it.code == used.code }
        if (matchedIndex >= 0) {
            remainCoupons.removeAt(matchedIndex)
        }
    }
}

fun getProductQrCode(product: Product): String {
    return buildSpecialPriceQrPayload(product)
}

fun fillBalanceUsedLog(ticket: Ticket, printStr: String): String {
    var str = printStr
    val startIndex = str.indexOf(BALANCE_USED_LOG_HEAD)
    // The end marker is searched from the head onward, so the first end after this head closes the
    // block; the whole block, markers included, is what gets replaced.
    if (startIndex > -1) {
        val endIndex = str.indexOf(LABEL_END, startIndex) + LABEL_END.length
        val balanceUsedLogStr = str.substring(startIndex, endIndex)
        val logStr = PrintJob.extractItemTemplate(balanceUsedLogStr)
        val balanceUsedLog = if (ticket.customerBalanceUsedLog != null) {
            GsonUtil.getGson().fromJson(ticket.customerBalanceUsedLog, Array<CustomerBalanceUsedLog?>::class.java)
        } else null
        // 非退单
        if (StringUtil2.isNotNullOrEmpty(ticket.customerBalanceUsedLog) && ticket.sdkTicket != null && ticket.sdkTicket.reversed != 1 && logStr != null && logStr.isNotEmpty() && balanceUsedLog != null && balanceUsedLog.isNotEmpty() && balanceUsedLog[0] != null) {
            val newLog = StringBuilder(768)
            val log = balanceUsedLog[0]!!
            // Pre-payment balances are rebuilt as used plus remaining. With used 30, after 70,
            // used gift 10 and after gift 20, this prints start 100, capital start 70, gift start
            // 30, capital used 20 and capital end 50.
            var value = log.usedMoney.add(log.afterUsedMoney).toString()
            var newLabel = logStr.replace(BALANCE_START, value)
            value = log.usedMoney.add(log.afterUsedMoney).subtract(log.usedGiftMoney.add(log.afterUsedGiftMoney)).toString()
            newLabel = newLabel.replace(BALANCE_CAPITAL_START, value)
            value = log.usedGiftMoney.add(log.afterUsedGiftMoney).toString()
            newLabel = newLabel.replace(BALANCE_GIFT_START, value)
            value = log.usedMoney.toString()
            newLabel = newLabel.replace(BALANCE_USED, value)
            value = log.usedMoney.subtract(log.usedGiftMoney).toString()
            newLabel = newLabel.replace(BALANCE_CAPITAL_USED, value)
            value = log.usedGiftMoney.toString()
            newLabel = newLabel.replace(BALANCE_GIFT_USED, value)
            value = log.afterUsedMoney.toString()
            newLabel = newLabel.replace(BALANCE_END, value)
            value = log.afterUsedMoney.subtract(log.afterUsedGiftMoney).toString()
            newLabel = newLabel.replace(BALANCE_CAPITAL_END, value)
            value = log.afterUsedGiftMoney.toString()
            newLabel = newLabel.replace(BALANCE_GIFT_END, value)
            newLog.append(newLabel)

            // The filled item replaces its template inside the block, then both markers are
            // stripped; BALANCE_USED_LOG_END equals LABEL_END, so every end marker in the block
            // goes.
            val tmp = balanceUsedLogStr.replace(logStr, newLog.toString())
                .replace(BALANCE_USED_LOG_HEAD, "").replace(BALANCE_USED_LOG_END, "")
            str = str.replaceRange(startIndex, endIndex, tmp)
        } else {
            str = str.replaceRange(startIndex, endIndex, "")
        }
    }
    return str
}

private fun computePayloadSignature(payloadWithoutSig: String): String {
    val signature = SignUtil.sign(payloadWithoutSig)
    // An empty signature becomes "00000", so the SIG field is never blank.
    return if (signature.isEmpty()) "00000" else signature
}

private fun replaceTargetWithFontType(printContext: PrintJob, printStr: String, targetStr: String, replaceStr: String): String {
    // If the check mark pass returns null, the unchanged template is used.
    var str = replaceCheckMark(printContext, printStr, targetStr, replaceStr) ?: printStr

    // In advanced mode the font-tagged form is replaced first so its tag is consumed; the plain
    // replace then catches any bare placeholder.
    if (printContext.isAdvancedMode) {
        val tagStr = PrintUtil.getFontType(str, targetStr)
        val newPrintStr = PrintUtil.getTargetStrWithFontType(tagStr, targetStr)
        str = str.replace(newPrintStr, replaceStr)
    }
    return str.replace(targetStr, replaceStr)
}

private fun removeTargetWithFontType(printContext: PrintJob, printStr: String, targetStr: String): String? {
    // Check marks, then whole template lines, then any leftover placeholder are removed, in that
    // order.
    val str = replaceCheckMark(printContext, printStr, targetStr, "") ?: printStr
    val str2 = replaceTemplateLine(str, targetStr, "")
    return clearPlaceholder(printContext, str2, targetStr)
}

private fun fillRollbackDebt(ticket: Ticket, printStr: String): String {
    val isReverse = isRefundTicket(ticket)
    val ticketSrcAccount = selectTicketSource(ticket, isReverse)
    val hasSpecialPayment = hasSpecialPayment(ticketSrcAccount) || hasSpecialPayment(ticket)
    val debtUsedAmount = calcDebtUsedAmount(ticketSrcAccount)

    // The account name is printed only when a special payment is found on the source ticket or
    // this one.
    var str = printStr.replace(DEBT_ACCOUNT_NAME, if (hasSpecialPayment) getCustomerName(ticketSrcAccount) else "")
    // The debt amount is shown only for non-refund tickets and is clamped at zero, so -5 prints as
    // 0.
    val remainAmount = if (!isReverse && hasSpecialPayment) {
        NumUtil.dcm2PriceStr(debtUsedAmount.coerceAtLeast(BigDecimal.ZERO))
    } else {
        ""
    }
    str = str.replace(DEBT_REMAIN_AMOUNT, remainAmount)
    return str
}

fun fillStoreInfo(printStr: String): String {
    val storeName = if (RamStatic.sdkUser == null) "" else RamStatic.sdkUser.company
    val storeTelephone = if (RamStatic.sdkUser != null) RamStatic.sdkUser.tel else ""
    // Both spellings of the user id placeholder receive the same value.
    val userId = RamStatic.loginAccount.userId.toString()
    return printStr
        .replace("#{店名}", storeName)
        .replace("#{联系电话}", storeTelephone)
        .replace("#{打印日期无时间}", DateUtil.getCnOrEnDateStr())
        .replace("#{打印日期}", DateUtil.getCnOrEnDateStr2())
        .replace("#{打印时间}", DateUtil.getDateTimeStr())
        .replace("#{当前日期}", DateUtil.getDateStr())
        .replace("#{用户信息}", RamStatic.loginAccount.account)
        .replace("#{UserId}", userId)
        .replace("#{userid}", userId)
}


// Pipe-separated payload ending in a signature field; weighed items carry W=, others Q=.
private fun buildSpecialPriceQrPayload(product: Product): String {
    val isWeighting = product.sdkProduct.isWeighting
    val type = if (isWeighting) "W" else "S"
    val barcode = cleanBarcode(product, isWeighting)
    val price = toCentsString(product, isWeighting)

    // The local time to the second goes into the payload, so two calls in different seconds give
    // different codes and signatures.
    val timestamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())

    val fields = ArrayList<String>(8).apply {
        add("DQ1")
        add("T=$type")
        add("B=$barcode")
        add("A=$price")
        add("TS=$timestamp")
        if (isWeighting) add("W=${formatProductQuantity2(product)}")
        else add("Q=${formatProductQuantity(product)}")
    }

    // The signature covers exactly the joined fields before "|SIG=", e.g.
    // "DQ1|T=S|B=..|A=..|TS=..|Q=..".
    val payloadWithoutSig = fields.joinToString("|")
    val signature = computePayloadSignature(payloadWithoutSig)

    return "$payloadWithoutSig|SIG=$signature"
}
