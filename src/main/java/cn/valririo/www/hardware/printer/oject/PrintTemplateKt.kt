/*
 * Fills receipt and label print templates by replacing "#{...}" placeholder tags with data from
 * the ticket, the product, the store and the payments. Most functions take a template string and
 * return a new one with their own tags substituted, so callers chain them. The PrintJob extensions
 * also use the job's printer line break, its printUtil font helpers, maxLineLen and
 * isAdvancedMode. fillProductTemplate is the per-product path: tag text, remarks, quantity,
 * prices, the QR payload and finally cipher text built from the already filled string. Debt,
 * balance and store fields read ticket payments, a JSON balance log and the shared RamStatic
 * session.
 */
@file:JvmName("PrintTemplateKt")
@file:JvmMultifileClass

package cn.valririo.www.hardware.printer.oject

import android.text.TextUtils
import app.config.AppConfig
import app.config.AppHelper
import app.config.RamStatic
import cn.valririo.www.mo.Product
import cn.valririo.www.mo.Ticket
import cn.valririo.www.mo.couponPaySwitch.UsePrepareCoupon
import cn.valririo.www.mo.couponPaySwitch.V2.UsePrepareCouponV2
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.DeviceUtil
import cn.valririo.www.util.ScaleBarcodeUtil
import cn.valririo.www.vo.CustomerPromotionCoupon
import cn.valririo.www.vo.SdkProductAttribute
import cn.valririo.www.vo.SdkTicketPayment
import app.db.CashierDao
import app.db.PromotionRuleDao
import log.Logger
import org.json.JSONArray
import print.receipt.PrintUtil
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.string as StringRes2
import app.selling.SellingManager
import java.math.BigDecimal
import java.util.LinkedHashMap
import java.util.Locale
import app.bridge.SignUtil
import cn.valririo.www.mo.ticket.CustomerBalanceUsedLog
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.util.DecimalUtil as NumUtil
import cn.valririo.www.util.StringUtil2
import java.text.SimpleDateFormat
import java.util.Date
import shoppingcard.TagUtil
import cn.valririo.www.app.ManagerApp
import app.config.PrinterConfig
import cn.valririo.www.util.TextUtil

/**
 * 汇总预点券差价，按打印配置选择计算方式。
 */
fun sumPrepareCouponDiscount(usePrepareCoupons: List<UsePrepareCoupon>?): BigDecimal {
    // Starts at zero, so a null or empty list returns BigDecimal.ZERO.
    var discount = BigDecimal.ZERO
    if (!usePrepareCoupons.isNullOrEmpty()) {
        // Mode 1 adds totalAmount minus actualBuyPrice for each coupon, and mode 2 adds
        // originalPrice minus actualBuyPrice; any other mode leaves zero. For example, in mode 1
        // two coupons each with totalAmount 30 and actualBuyPrice 25 give 10. Negative differences
        // are added as they are.
        when (AppConfig.prepareCouponDiscountMode) {
            1 -> {
                usePrepareCoupons.forEach {
                    discount = discount.add(it.prepareCoupon.totalAmount.subtract(it.prepareCoupon.actualBuyPrice))
                }
            }
            2 -> {
                usePrepareCoupons.forEach {
                    discount = discount.add(it.prepareCoupon.originalPrice.subtract(it.prepareCoupon.actualBuyPrice))
                }
            }
        }
    }
    return discount
}

/**
 * 汇总 V2 预点券差价，按打印配置选择计算方式。
 */
fun sumPrepareCouponV2Discount(usePrepareCouponV2s: List<UsePrepareCouponV2>?): BigDecimal {
    var discount = BigDecimal.ZERO
    if (!usePrepareCouponV2s.isNullOrEmpty()) {
        // Same scheme as the V1 sum. Mode 1 uses couponUseAmount minus bookAmount and mode 2 uses
        // couponSellPrice minus bookAmount; other modes return zero.
        when (AppConfig.prepareCouponDiscountMode) {
            1 -> {
                usePrepareCouponV2s.forEach {
                    discount = discount.add(it.prepareCoupon.couponUseAmount.subtract(it.prepareCoupon.bookAmount))
                }
            }
            2 -> {
                usePrepareCouponV2s.forEach {
                    discount = discount.add(it.prepareCoupon.couponSellPrice.subtract(it.prepareCoupon.bookAmount))
                }
            }
        }
    }
    return discount
}

/**
 * 按当前上下文格式化商品数量，零售和餐饮上下文先按配置精度舍入。
 */
fun PrintJob.getProductAmountText(product: Product): String {
    // Only TicketReceiptPrinter and TableReceiptJob round product.amount to AppConfig.amountScale
    // and format it as a quantity. Every other job formats the unrounded amount as an amount
    // string.
    return if (this is TicketReceiptPrinter || this is TableReceiptJob) {
        DecimalUtil.dcm2QuantityString(SellingManager.roundByScale(AppConfig.amountScale, product.amount))
    } else {
        DecimalUtil.dcm2AmountString(product.amount)
    }
}

/**
 * A null greeting becomes empty text, so the tag is removed rather than printed.
 */
fun replaceGreetings(ticket: Ticket, printStr: String): String {
    var returnStr = printStr
    if (returnStr.contains("#{祝福语}")) {
        val greetings = ticket.greetings ?: ""
        returnStr = returnStr.replace("#{祝福语}", greetings)
    }
    return returnStr
}

/**
 * printStr must not be null because of the !! below. The plain taste tag is always replaced, even
 * with empty text.
 */
internal fun PrintJob.replaceTagPrint(printStr: String?, tags: List<SdkProductAttribute>): String {
    var returnStr = printStr
    // 非分离情况
    returnStr = returnStr!!.replace("#{口味}", RamStatic.getTagPrintStr(tags, false).toString())
    // 分离的情况
    if (returnStr.contains("#{口味-分离}")) {
        // The separated variant asks RamStatic for one tag per line, joined by "\n".
        val attributes = RamStatic.getTagPrintStrWithSeparator(tags, true, "\n", false).toString()
        if (attributes.isNotEmpty()) {
            val title = PrintUtil.getFontType(returnStr, "#{口味-分离}")
            // Trailing empty segments are dropped. For example, "a\nb\n" splits to ["a","b",""],
            // the last non-empty index is 1, and take(2) keeps ["a","b"]. If every segment is
            // empty the list is empty.
            val array = attributes.split("\n").let { input ->
                val lastIndex = input.indexOfLast { it.isNotEmpty() }
                if (lastIndex == -1) emptyList() else input.take(lastIndex + 1)
            }.toTypedArray()
            // Capacity is only a size hint based on the line width.
            val sb = StringBuilder((maxLineLen + 1) * array.size * 2)
            // Each line is wrapped in the font type read from the template around the tag. Lines
            // are joined by "\n" with no trailing break.
            array.forEachIndexed { index, s ->
                sb.append(printUtil.applyFontType(title, s))
                if (index != array.lastIndex) {
                    sb.append("\n")
                }
            }
            // Replaces the font-typed form of the tag, so the font markup around it goes away with
            // it.
            returnStr = returnStr.replace(PrintUtil.getTargetStrWithFontType(title, "#{口味-分离}"), sb.toString())
        } else {
            // With no attributes, the tag is removed together with its following newline first so
            // no blank line is printed, then any bare occurrence is removed.
            returnStr = returnStr.replace("#{口味-分离}\n", "").replace("#{口味-分离}", "")
        }
    }
    return returnStr
}

private fun Ticket.hasSpecialPayment(): Boolean {
    // A null payment list counts as having no special payment.
    return sdkTicketpayments?.any { it.isSpecialPayMethod() } ?: false
}

internal fun SdkTicketPayment.isSpecialPayMethod(): Boolean {
    // Membership test against three fixed pay method codes.
    return payMethodCode == -600 ||
        payMethodCode == -700 ||
        payMethodCode == -701
}

private fun Ticket.isRefundTicket(): Boolean {
    // && binds tighter than ||. A ticket is a refund if refund is 1, or if reversed is 1 while
    // refund is 0.
    return sdkTicket.refund == 1 || sdkTicket.reversed == 1 && sdkTicket.refund == 0
}

/**
 * 判断单位名称是否为基本单位。
 */
internal fun isBaseUnitName(unitName: String?): Boolean {
    // Null or empty names are never base units. Other names are matched case-insensitively against
    // ScaleBarcodeUtil.UNIT_NAMES.
    if (TextUtils.isEmpty(unitName)) {
        return false
    }
    return ScaleBarcodeUtil.UNIT_NAMES.any { it.equals(unitName, ignoreCase = true) }
}

/**
 * 替换特价二维码标签，并把二维码类控件的内容设为商品特价二维码。
 */
fun replaceQrCodeWidget(printStr: String, product: Product): String {
    // The payload is built once and reused for both the text replacement and the widget fields, so
    // all of them carry the same timestamp and signature.
    val payload = buildSpecialPriceQrPayload(product)
    val replacedStr = printStr.replace("#{特价二维码}", payload)
    return try {
        // Templates that are not a JSON array throw here and fall through to the catch, which
        // returns the plain text replacement.
        val jsonArray = JSONArray(replacedStr)
        var hasChanged = false
        for (index in 0 until jsonArray.length()) {
            val widget = jsonArray.optJSONObject(index) ?: continue
            val codeType = widget.optString("CodeType")
            val widgetType = widget.optString("WidgetType")
            val text = widget.optString("Text")
            val key = widget.optString("Key")
            val showText = widget.optString("ShowText")
            val paramValue = widget.optString("ParamValue")
            // Five widget fields are lowercased with Locale.ROOT and joined so a single keyword
            // test covers them all.
            val fields = "$widgetType|$text|$key|$showText|$paramValue".lowercase(Locale.ROOT)
            val isQr = codeType == "2"
            // A widget is kept when CodeType is "2", when its fields contain the QR words or
            // "qrcode", or when they contain "qr" without "barcode". A Key of "barcode_qr" is
            // skipped, while "qrcode" matches.
            if (!isQr && !fields.contains("二维码") && !fields.contains("特价二维码") && !fields.contains("qrcode")
                && !(fields.contains("qr") && !fields.contains("barcode"))) continue

            // A matched widget is forced to CodeType "2", and the payload is written into every
            // content key listed here.
            widget.put("CodeType", "2")
            widget.put("Key", payload)
            widget.put("ShowText", payload)
            widget.put("ParamValue", payload)
            // Draw and width settings are only defaulted to "1" when they are missing or empty, so
            // existing values are kept.
            if (widget.optString("DrawStandardType").isEmpty()) widget.put("DrawStandardType", "1")
            if (widget.optString("WidthSpecification").isEmpty()) widget.put("WidthSpecification", "1")
            widget.put("Value", payload)
            widget.put("Data", payload)
            widget.put("Content", payload)
            widget.put("CodeData", payload)
            widget.put("QrContent", payload)
            hasChanged = true
        }
        // The JSON is re-serialized only when a widget changed; otherwise the text-replaced string
        // keeps its original formatting.
        if (hasChanged) {
            jsonArray.toString()
        } else {
            replacedStr
        }
    } catch (e: Throwable) {
        replacedStr
    }
}


fun replaceCashierNames(ticket: Ticket, printStr: String): String {
    var returnStr = printStr
    // Only restaurant mode with table management fills the tag; in any other case the tag is left
    // in place.
    if (DeviceUtil.isRestaurant() && DeviceUtil.isTableManageEnabled() && returnStr.contains("#{开台员工}")) {
        var openTableCashierList = ""
        if (ticket.sdkRestaurantTables != null && ticket.sdkRestaurantTables.isNotEmpty()) {
            // Sorts the ticket's own table list in place, so the caller's ticket is changed too.
            ticket.sdkRestaurantTables.sort()
            val sdkRestaurantTables = ticket.sdkRestaurantTables

            val cashierList = ArrayList<String>()
            for (sdkRestaurantTable in sdkRestaurantTables) {
                val tableStatus = sdkRestaurantTable.tableStatus
                if (tableStatus != null) {
                    val openTableCashierUid = tableStatus.openTableCashierUid
                    // A uid of 0 or less means no opening cashier and is skipped.
                    if (openTableCashierUid > 0) {
                        val sdkCashierList =
                            CashierDao.getInstance().query("uid=?", arrayOf(openTableCashierUid.toString() + ""))
                        if (sdkCashierList != null && !sdkCashierList.isNullOrEmpty()) {
                            val sdkCashier = sdkCashierList[0]
                            val dispName = sdkCashier.name + "(" + sdkCashier.jobNumber + ")"
                            cashierList.add(dispName)
                        }
                    }
                }
            }
            // Names are joined with commas; with no tables the tag becomes empty text.
            openTableCashierList = TextUtils.join(",", cashierList)
        }

        // 替换掉标签节点
        returnStr = returnStr.replace("#{开台员工}", openTableCashierList)
    }
    return returnStr
}


fun PrintJob.replaceGuiderInfo(ticket: Ticket, printStr: String): String {
    var returnStr = printStr
    val sdkGuider = ticket.sdkGuider
    Logger.i("sdkGuider = $sdkGuider")
    // A guider whose uid is 0 is treated as absent.
    var guiderInfo = if (sdkGuider != null && sdkGuider.uid != 0L) {
        sdkGuider.run {
            returnStr.replace("#{导购员}", name + "/" + jobNumber)
                .replace("#{导购员编号}", jobNumber)
        }
    } else {
        // Without a guider, the number tag gets the guider_null resource and the name tag gets
        // null_str.
        returnStr.replace("#{导购员编号}", getResourceString(StringRes2.guider_null))
            .replace("#{导购员}", getResourceString(StringRes2.null_str))
    }
    // The remark's newlines are stripped so it prints on one line. The mark_str prefix is added
    // only outside advanced mode.
    if (ticket.remark != null && ticket.remark != "") {
        val remark = ticket.remark.replace("\n", "")
        returnStr = guiderInfo.replace("#{备注}", (if (isAdvancedMode) "" else getResourceString(StringRes2.mark_str)) + remark)
            .replace("#{备注}\n", """
                ${if (!isAdvancedMode) getResourceString(StringRes2.mark_str) else ""}$remark
                
                """.trimIndent()
            )
    } else {
        // An empty or null remark clears the remark placeholder.
        returnStr = clearPlaceholder(guiderInfo, "#{备注}")!!
    }
    return returnStr
}



fun PrintJob.replaceCouponDetails(printStr: String?, ticket: Ticket): String? {
    var returnStr = printStr
    val discountDetails = ticket.sdkTicket.discountDetails
    if (!discountDetails.isNullOrEmpty()) {
        val couponDetail = StringBuilder(256)
        couponDetail.append("* 本单使用优惠券信息： ${printer.lineBreak}")
        for (ticketDiscountDetailDto in discountDetails) {
            // Each discount detail's promotion rule is looked up by uid. Only rules whose useType
            // is 1, with null treated as 0, are listed. The header is written even when no rule
            // matches.
            val rules = PromotionRuleDao.getInstance().queryRules("uid=?", arrayOf(ticketDiscountDetailDto.promotionRuleUid.toString() + ""))
            if (rules.isNotEmpty() && (rules[0].useType ?: 0) == 1) {
                val leftStr = "[" + ticketDiscountDetailDto.activityName + "]x " + ticketDiscountDetailDto.discountTimes
                // The amount is rounded half-up to two places and shown negative; for example,
                // 3.456 becomes "-", then the currency symbol, then "3.46".
                val rightStr = "-" + AppHelper.currencySymbol + DecimalUtil.dcm2AmountString(ticketDiscountDetailDto.discountTotalAmount.setScale(2, BigDecimal.ROUND_HALF_UP))
                // formatKeyValue returns pieces that are appended in order.
                val remCouponStr = printUtil.formatKeyValue(leftStr, rightStr)
                remCouponStr.forEach {
                    couponDetail.append(it)
                }
            }
        }
        // The check-mark form is handled first, and the result is kept if the call returns null.
        // The plain replace then catches any bare tag still left.
        returnStr = replaceCheckMark(returnStr, "#{优惠券使用明细}", couponDetail.toString()) ?: returnStr
        returnStr = returnStr!!.replace("#{优惠券使用明细}", couponDetail.toString())
    } else {
        // A ticket with no discount details clears the placeholder.
        returnStr = clearPlaceholder(returnStr, "#{优惠券使用明细}")
    }
    return returnStr
}

internal fun PrintJob.buildMemberCouponInfo(remainCoupons: List<CustomerPromotionCoupon>): String {
    // 保持券类型首次出现的顺序
    val couponNameMap = LinkedHashMap<Long, CharSequence?>()
    // couponCountMap holds counts, and being a LinkedHashMap it also fixes the print order.
    val couponCountMap = LinkedHashMap<Long, Int>()
    for (coupon in remainCoupons) {
        // Coupons with a null or empty name are skipped and not counted.
        val name = coupon.promotionCoupon?.name ?: continue
        if (name.isEmpty()) continue
        val uid = coupon.promotionCouponUid
        if (!couponNameMap.containsKey(uid)) {
            couponNameMap[uid] = name
        }
        // For example, coupons A, B, A print as "A x 2" then "B x 1".
        couponCountMap[uid] = (couponCountMap[uid] ?: 0) + 1
    }
    // With nothing counted, the result is empty text with no header.
    if (couponCountMap.isEmpty()) {
        return ""
    }
    val sb = StringBuilder()
    sb.append("* 会员剩余优惠券信息：").append(printer.lineBreak)
    couponCountMap.forEach { (promotionCouponUid, count) ->
        sb.append(couponNameMap[promotionCouponUid])
            .append(" x ")
            .append(count)
            .append(printer.lineBreak)
    }
    // Drops the break after the last entry so the caller's template controls line spacing.
    return sb.toString().removeSuffix(printer.lineBreak)
}

/**
 * Marks the end of a repeatable block; fillBalanceUsedLog searches for it after the block head.
 */
internal const val LABEL_END = "#{:end}\n"

/**
 * Opens the stored-value card payment block. The block together with its markers is removed when
 * there is nothing to print.
 */
internal const val BALANCE_USED_LOG_HEAD = "#{:start}-check<储值卡支付明细>\n"

internal const val BALANCE_USED_LOG_END = "#{:end}\n"

internal const val REMARK = "#{备注}"

internal const val REMARK_BREAK_LINE_L = "#{备注-换行}"

/**
 * The product-line tags below are filled by fillProductTemplate.
 */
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

/**
 * The before, used and after balance tags are filled only inside the balance log block.
 */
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

/**
 * The debt tags are filled only by fillRollbackDebt.
 */
private const val DEBT_ACCOUNT_NAME = "#{挂账账户名}"

private const val DEBT_REMAIN_AMOUNT = "#{已挂账金额}"

fun fillProductTemplate(printContext: PrintJob, product: Product, printStr: String?): String {
    val sdkProduct = product.sdkProduct
    val qty = product.qty

    val isWeighting = sdkProduct.isWeighting

    // Tags are sorted once and reused for the taste text, the remark and the cipher.
    val tags = TagUtil.sortTags(product.tags)
    var str: String? = printContext.replaceTagPrint(printStr, tags)
    val newTags = RamStatic.getTagPrintStr(tags).toString()

    // With neither a remark nor tags, both remark tags are cleared.
    str = if (TextUtils.isEmpty(product.remarks) && TextUtils.isEmpty(newTags)) {
        printContext.clearPlaceholder(printContext.clearPlaceholder(str, REMARK), REMARK_BREAK_LINE_L)
    } else {
        val remarkStringBuild = StringBuilder()

        // The remark is built as "remarks,tags"; for example, "less ice" and "large" give "less
        // ice,large".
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
        str = str!!.replace(REMARK, newRemark)
        // The line-wrapping remark tag is split by the font helpers so long remarks continue on
        // new lines.
        if (str.contains(REMARK_BREAK_LINE_L)) {
            val lengthHead = PrintUtil.getFontType(str, REMARK_BREAK_LINE_L)
            val newRemarkL = printContext.printUtil.splitWithFontType(lengthHead, newRemark)
            val newPrintStrHead = PrintUtil.getTargetStrWithFontType(lengthHead, REMARK_BREAK_LINE_L)
            str = str.replace(newPrintStrHead, newRemarkL)
        }
        str
    }

    str = str!!.replace(GUIDER, getGuiderNames(product.sdkGuiders))

    // A weighed product with a positive modified total prints its quantity as a weight; a null qty
    // prints as zero. All other products use the quantity format.
    val weightStr = if (isWeighting && product.modifiedTotalAmount != null && product.modifiedTotalAmount.compareTo(BigDecimal.ZERO) > 0) {
        NumUtil.dcm2WeightStr(product.qty ?: BigDecimal.ZERO)
    } else {
        NumUtil.dcm2QtyStr(product.qty)
    }
    str = str.replace(COUNT, weightStr)

    // The weight tag is only filled in that same case; otherwise it stays in the string.
    if (isWeighting && product.modifiedTotalAmount != null && product.modifiedTotalAmount.compareTo(BigDecimal.ZERO) > 0) {
        str = str.replace(WEIGHT, weightStr)
    }

    // With a positive modified total, the original amount is preferred and falls back to amount.
    val amount = if (product.modifiedTotalAmount != null && product.modifiedTotalAmount.compareTo(BigDecimal.ZERO) > 0) {
        product.originalAmount ?: product.amount
    } else {
        product.amount
    }

    // Weighed products round the amount by AppConfig.amountRoundType before formatting.
    val priceStr = if (isWeighting)
        NumUtil.formatPrice(NumUtil.dcm2AmountStr(SellingManager.roundByScale(AppConfig.amountRoundType, amount)))
    else
        NumUtil.formatPrice(NumUtil.dcm2PriceStr(amount))

    str = str.replace(TOTAL_PRICE, AppHelper.currencySymbol + priceStr)

    // All three special or promotion tags get the same modified total. Without a positive modified
    // total they are left untouched.
    if (product.modifiedTotalAmount != null && product.modifiedTotalAmount.compareTo(BigDecimal.ZERO) > 0) {
        val modifiedTotalAmountStr = AppHelper.currencySymbol + NumUtil.formatPrice(NumUtil.dcm2PriceStr(product.modifiedTotalAmount))
        str = str.replace(MODIFIED_TOTAL_AMOUNT, modifiedTotalAmountStr)
            .replace(PROMOTION_TOTAL_PRICE, modifiedTotalAmountStr)
            .replace(PROMOTION_PRICE, modifiedTotalAmountStr)
    }

    // The subtotal comes from calcSubtotal(amount, qty). Weighed products use getSubtotalText
    // instead, which adds rounding.
    val subTotal = NumUtil.dcm2PriceStr(NumUtil.calcSubtotal(product.amount, qty))
    val subTotalStr = if (isWeighting)
        NumUtil.formatPrice(getSubtotalText(printContext, product))
    else
        NumUtil.formatPrice(subTotal)

    str = str.replace(PRODUCT_TOTAL_PRICE, AppHelper.currencySymbol + subTotalStr)

    // The discounted unit price, when there is one, wins over priceAfterDiscount for both discount
    // tags.
    val discountedUnitPrice = formatDiscountedUnitPrice(product, qty)
    val discountPriceStr = discountedUnitPrice ?: (AppHelper.currencySymbol + NumUtil.formatPrice(NumUtil.dcm2PriceStr(product.priceAfterDiscount)))

    str = str.replace(DISCOUNT_PRICE, discountPriceStr)
    str = str.replace(DISCOUNTED, discountPriceStr)

    str = str.replace("#{折扣}", NumUtil.formatPrice(NumUtil.dcm2DiscountStr(product.promotionDiscount)))
    // Builds a new payload with its own timestamp and signature, separate from any other call.
    str = str.replace(QRCODE, buildSpecialPriceQrPayload(product))
    str = str.replace("#{总额}", NumUtil.formatPrice(NumUtil.dcm2AmountStr(product.originalAmount)))
    // The UID barcode and QR tags become inline code markup around ticketItemUid.
    str = str.replace(UIDQRCODE_1, "BR###${product.ticketItemUid}###")
    str = str.replace(UIDQRCODE_2, "#QRC{${product.ticketItemUid}}")
    // The special price tag uses the discounted unit price, then specialPrice, and otherwise empty
    // text.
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
    // Runs last because it receives the fully filled string.
    str = str.replace(CIPHER, buildCipherText(str, sdkProduct, tags))

    return str
}

// Removes, for each used coupon, the first remaining coupon with the same uid and code.
internal fun removeUsedCoupons(remainCoupons: MutableList<CustomerPromotionCoupon>, usedCoupons: List<CustomerPromotionCoupon>?) {
    // A null or empty used list leaves the list unchanged. Each used entry removes at most one
    // match, so duplicates remove one copy each.
    if (usedCoupons.isNullOrEmpty()) return
    for (used in usedCoupons) {
        val matchedIndex = remainCoupons.indexOfFirst { it.promotionCouponUid == used.promotionCouponUid && it.code == used.code }
        if (matchedIndex >= 0) {
            remainCoupons.removeAt(matchedIndex)
        }
    }
}

/** The subtotal of a weighed product: its price times its weight, rounded by the store's amount rounding. */
private fun getSubtotalText(printContext: PrintJob, product: Product): String {
    // Same calcSubtotal as the non-weighed path, then rounded by the amount round type.
    return NumUtil.dcm2AmountStr(SellingManager.roundByScale(AppConfig.amountRoundType, NumUtil.calcSubtotal(product.amount, product.qty)))
}

fun getProductQrCode(product: Product): String {
    // Every call stamps the current time and signs again, so two calls can return different
    // strings.
    return buildSpecialPriceQrPayload(product)
}

fun fillBalanceUsedLog(ticket: Ticket, printStr: String): String {
    var str = printStr
    // Templates without the block head are returned unchanged.
    val startIndex = str.indexOf(BALANCE_USED_LOG_HEAD)
    if (startIndex > -1) {
        // The search starts at the head, and endIndex includes the end marker.
        val endIndex = str.indexOf(LABEL_END, startIndex) + LABEL_END.length
        val balanceUsedLogStr = str.substring(startIndex, endIndex)
        // Pulls out the per-item template inside the block markers.
        val logStr = PrintJob.extractItemTemplate(balanceUsedLogStr)
        val balanceUsedLog = if (ticket.customerBalanceUsedLog != null) {
            GsonUtil.getGson().fromJson(ticket.customerBalanceUsedLog, Array<CustomerBalanceUsedLog?>::class.java)
        } else null
        // 非退单
        if (StringUtil2.isNotNullOrEmpty(ticket.customerBalanceUsedLog) && ticket.sdkTicket != null && ticket.sdkTicket.reversed != 1 && logStr != null && logStr.isNotEmpty() && balanceUsedLog != null && balanceUsedLog.isNotEmpty() && balanceUsedLog[0] != null) {
            val newLog = StringBuilder(768)
            val log = balanceUsedLog[0]!!
            // Before-payment values are used plus after. With used 30, after 70, usedGift 5 and
            // afterGift 20: start 100, capital start 75, gift start 25, used 30, capital used 25,
            // gift used 5, end 70, capital end 50, gift end 20.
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

            // The item template is swapped for the filled text, and both markers are stripped from
            // the block.
            val tmp = balanceUsedLogStr.replace(logStr, newLog.toString())
                .replace(BALANCE_USED_LOG_HEAD, "").replace(BALANCE_USED_LOG_END, "")
            // Only the block's range is replaced, so text before and after it is kept.
            str = str.replaceRange(startIndex, endIndex, tmp)
        } else {
            // Otherwise the whole block is removed, markers included.
            str = str.replaceRange(startIndex, endIndex, "")
        }
    }
    return str
}

private fun computePayloadSignature(payloadWithoutSig: String): String {
    val signature = SignUtil.sign(payloadWithoutSig)
    // An empty signature is replaced by a fixed fallback so the SIG field is never blank.
    return if (signature.isEmpty()) "00000" else signature
}

internal fun replaceTargetWithFontType(printContext: PrintJob, printStr: String, targetStr: String, replaceStr: String): String {
    // The check-mark form is handled first, and printStr is kept if that call returns null.
    var str = printContext.replaceCheckMark(printStr, targetStr, replaceStr) ?: printStr

    // Advanced mode also replaces the tag together with its font markup; bare tags are replaced
    // last in every mode.
    if (printContext.isAdvancedMode) {
        val tagStr = PrintUtil.getFontType(str, targetStr)
        val newPrintStr = PrintUtil.getTargetStrWithFontType(tagStr, targetStr)
        str = str.replace(newPrintStr, replaceStr)
    }
    return str.replace(targetStr, replaceStr)
}

internal fun removeTargetWithFontType(printContext: PrintJob, printStr: String, targetStr: String): String? {
    // Removes the tag in three passes: check mark, template line, then placeholder. The result can
    // be null.
    val str = printContext.replaceCheckMark(printStr, targetStr, "") ?: printStr
    val str2 = replaceTemplateLine(str, targetStr, "")
    return printContext.clearPlaceholder(str2, targetStr)
}

internal fun fillRollbackDebt(ticket: Ticket, printStr: String): String {
    val isReverse = ticket.isRefundTicket()
    // Refund tickets read their payments from the sell ticket when there is one.
    val ticketSrcAccount = ticket.selectTicketSource(isReverse)
    // A special payment on either the source ticket or this one enables the debt fields.
    val hasSpecialPayment = ticketSrcAccount.hasSpecialPayment() || ticket.hasSpecialPayment()
    val debtUsedAmount = calcDebtUsedAmount(ticketSrcAccount)

    var str = printStr.replace(DEBT_ACCOUNT_NAME, if (hasSpecialPayment) ticketSrcAccount.getCustomerName() else "")
    // The remaining amount is printed only for non-refund tickets with a special payment. A
    // negative value is clamped to zero, so -5 prints as 0.
    val remainAmount = if (!isReverse && hasSpecialPayment) {
        NumUtil.dcm2PriceStr(debtUsedAmount.coerceAtLeast(BigDecimal.ZERO))
    } else {
        ""
    }
    str = str.replace(DEBT_REMAIN_AMOUNT, remainAmount)
    return str
}

fun fillStoreInfo(printStr: String): String {
    // A null sdkUser gives an empty store name and phone number.
    val storeName = if (RamStatic.sdkUser == null) "" else RamStatic.sdkUser.company
    val storeTelephone = if (RamStatic.sdkUser != null) RamStatic.sdkUser.tel else ""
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
    // Weighed products are typed "W"; all others are "S".
    val type = if (isWeighting) "W" else "S"
    val barcode = cleanBarcode(product, isWeighting)
    val price = toCentsString(product, isWeighting)

    // Local time as 14 digits, so the payload changes every second.
    val timestamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())

    // The field order is fixed: DQ1, T, B, A, TS, then W or Q. The signature is computed over the
    // fields joined by "|", with the SIG field appended after them.
    val fields = ArrayList<String>(8).apply {
        add("DQ1")
        add("T=$type")
        add("B=$barcode")
        add("A=$price")
        add("TS=$timestamp")
        if (isWeighting) add("W=${formatProductQuantity2(product)}")
        else add("Q=${formatProductQuantity(product)}")
    }

    val payloadWithoutSig = fields.joinToString("|")
    val signature = computePayloadSignature(payloadWithoutSig)

    return "$payloadWithoutSig|SIG=$signature"
}

/**
 * 填充 `#{店址}` 字段：支持多行地址自适应打印。
 */
fun PrintJob.fillStoreAddress(printStr: String): String {
    val addressStartIndex = printStr.indexOf("#{店址}")
    if (addressStartIndex > -1) {
        // Reads the address from the session user on every call.
        val address = RamStatic.sdkUser.address
        if (address != null) {
            // Newlines become spaces, and leading and trailing characters up to a space are
            // trimmed.
            val shopInfo = address.replace("\n", " ").trim { it <= ' ' }

            // 同一行中位于 #{店址} 之前的文字（例如 “地址:”），没有则为 null
            val lineStartIndex = printStr.lastIndexOf("\n", addressStartIndex) + 1
            // lastIndexOf returns -1 when there is no earlier newline, which makes lineStartIndex
            // 0. For "地址:#{店址}" the prefix is "地址:"; a tag at the start of a line gives null.
            val linePrefix = if (lineStartIndex != addressStartIndex) {
                printStr.substring(lineStartIndex, addressStartIndex)
            } else {
                null
            }

            if (shopInfo != "") {
                val shopInfoResultStringBuilder = StringBuilder(maxLineLen * 2)
                // The prefix is joined to the address before conversion so wrapping counts its
                // width.
                val shopInfoResult = TextUtil.convertForPrint(if (linePrefix == null) shopInfo else linePrefix + shopInfo)

                // Auto-wrapping runs only when both noAutoWrap and noLineWrap are false.
                if (!PrinterConfig.noAutoWrap && !PrinterConfig.noLineWrap) {
                    // 按打印宽度拆行：最后一行去掉换行指令，其余行的换行指令换成 "\n"
                    val lines = printUtil.wrapLines(shopInfoResult)
                    for (i in 0 until lines.size) {
                        val string = lines[i]
                        if (i == lines.size - 1) {
                            shopInfoResultStringBuilder.append(string.replace(printer.lineBreak, ""))
                        } else {
                            shopInfoResultStringBuilder.append(string.replace(printer.lineBreak, "\n"))
                        }
                    }
                    // The target includes the prefix, so the prefix is printed once as part of the
                    // wrapped text.
                    val target = if (linePrefix != null) linePrefix + "#{店址}" else "#{店址}"
                    return printStr.replace(target, shopInfoResultStringBuilder.toString())
                }

                // 不支持自适应打印
                val target = if (linePrefix == null) "#{店址}" else linePrefix + "#{店址}"
                return printStr.replace(target, shopInfoResult)
            } else {
                // A blank address prints the null_str resource.
                return printStr.replace("#{店址}", getResourceString(StringRes2.null_str))
            }
        } else {
            return printStr.replace("#{店址}", getResourceString(StringRes2.null_str))
        }
    } else return printStr
}

private fun Ticket.selectTicketSource(forceUseOrigin: Boolean): Ticket {
    // The sell ticket may be null, in which case the choices below fall back to this ticket.
    val targetTicket = getSellTicket()

    if (forceUseOrigin && targetTicket != null) {
        // 强制模式 + 有有效源票据 → 直接使用目标票据
        return targetTicket
    }

    // Checks this ticket first: a special payment plus a non-empty customer name selects it.
    val originHasSpecial = hasSpecialPayment()
    val originCustomerName = if (originHasSpecial) getCustomerName() else ""
    val originHasCustomer = originHasSpecial && originCustomerName.isNotEmpty()

    // 1. 原票据具备可打印的往来客户信息
    if (originHasCustomer) {
        return this
    }

    // The sell ticket is chosen only when it has a special payment itself.
    if (targetTicket != null && targetTicket.hasSpecialPayment()) {
        return targetTicket
    }

    // 3. 既无源票据也无客户信息，回退到原票据
    return this
}

/**
 * 填充店址数据：直接替换为原始地址
 */
fun PrintJob.fillPlainAddress(printStr: String): String {
    val addressTag = "#{店址}"
    var result = printStr
    if (result.indexOf(addressTag) > -1) {
        // The raw address is inserted as is, newlines included, with no wrapping.
        val shopInfo = RamStatic.sdkUser.address
        result = if (shopInfo != null) {
            result.replace(addressTag, shopInfo)
        } else {
            result.replace(addressTag, getResourceString(StringRes2.null_str))
        }
    }
    return result
}

private fun Ticket.getCustomerName(): String {

    // The name comes from the first valid payment that yields a non-empty consumer name.
    getValidPayments(this).asSequence()
        .map(CreditConsumerNameGetter)
        .firstOrNull {
            !it.isNullOrEmpty()
        }

        ?.let { name ->
            if (name.isNotEmpty()) {
                return name
            }
        }

    // Next comes the current session's debt subject name, if it is non-empty.
    RamStatic.PosSession
        ?.sellingData
        ?.debtSubject
        ?.name
        ?.takeIf { it.isNotEmpty() }
        ?.let { return it }

    // Last comes the ticket customer's name, otherwise empty text.
    return sdkTicket?.sdkCustomer?.name ?: ""
}

fun fillWarehouseAndFlowType(ticket: Ticket, printStr: String): String {
    // A null warehouse name prints as empty text.
    val printStrWithWarehouse = printStr.replace("#{仓库}", ticket.warehouseUserName ?: "")
    // Stock flow types 1 and 2 map to resource strings; any other value prints nothing.
    val flowType = when {
        1 == ticket.stockFlowType -> ManagerApp.getInstance().getString(StringRes2.normal_billing)
        2 == ticket.stockFlowType -> ManagerApp.getInstance().getString(StringRes2.picking_billing)
        else -> ""
    }
    return printStrWithWarehouse.replace("#{出库方式}", flowType)
}

internal fun Ticket.getArrearsAmount(): BigDecimal {
    // Returns the first positive credit amount found in the valid payments.
    getValidPayments(this).asSequence()
        .map(CreditUsedAmountGetter)
        .firstOrNull { it != null && it > BigDecimal.ZERO }
        ?.let { amount ->
            if (amount > BigDecimal.ZERO) {
                return amount
            }
        }

    // Next comes the session debt subject's arrears, and then the ticket customer's; only positive
    // values count, so the result is never negative.
    RamStatic.PosSession
        ?.sellingData
        ?.debtSubject
        ?.amountInArrear
        ?.takeIf { it > BigDecimal.ZERO }
        ?.let { return it }

    return sdkTicket?.sdkCustomer?.amountInArrear
        ?.takeIf { it > BigDecimal.ZERO }
        ?: BigDecimal.ZERO
}

/**
 * 移除未使用的占位符
 * @param printStr 原打印数据
 * @return 移除无用数据后的打印数据
 * */
fun removeUnusedPlaceholders(printStr: String): String {
    // These four tags are blanked wherever they remain, so a step run afterwards would find
    // nothing left to fill.
    return printStr.replace("#{每日序号}", "")
        .replace("#{外卖平台}", "")
        .replace("#{预约时间}", "")
        .replace("#{订单备注}", "")
}
