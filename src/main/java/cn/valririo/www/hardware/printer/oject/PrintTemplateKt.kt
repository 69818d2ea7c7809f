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
import db.PromotionRuleDao
import log.Logger
import org.json.JSONArray
import print.receipt.PrintUtil
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.string as StringRes2
import app.selling.SellingManager
import java.math.BigDecimal
import java.util.LinkedHashMap
import java.util.Locale

/**
 * 汇总预点券差价，按打印配置选择计算方式。
 */
fun sumPrepareCouponDiscount(usePrepareCoupons: List<UsePrepareCoupon>?): BigDecimal {
    var discount = BigDecimal.ZERO
    if (!usePrepareCoupons.isNullOrEmpty()) {
        // Any mode other than 1 or 2 yields zero.
        when (AppConfig.prepareCouponDiscountMode) {
            1 -> {
                usePrepareCoupons.forEach {
                    // For example, totalAmount 100 and actualBuyPrice 80 add 20.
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
        when (AppConfig.prepareCouponDiscountMode) {
            1 -> {
                usePrepareCouponV2s.forEach {
                    // For example, couponUseAmount 50 and bookAmount 40 add 10.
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
    // Retail and restaurant quantities are rounded to AppConfig.amountScale first. Other contexts
    // use the amount format.
    return if (this is RetailPrintContext || this is RestaurantPrintContext) {
        DecimalUtil.dcm2QuantityString(SellingManager.roundByScale(AppConfig.amountScale, product.amount))
    } else {
        DecimalUtil.dcm2AmountString(product.amount)
    }
}

fun replaceGreetings(ticket: Ticket, printStr: String): String {
    var returnStr = printStr
    if (returnStr.contains("#{祝福语}")) {
        // A null greeting clears the placeholder.
        val greetings = ticket.greetings ?: ""
        returnStr = returnStr.replace("#{祝福语}", greetings)
    }
    return returnStr
}

private fun PrintJob.replaceTagPrint(printStr: String?, tags: List<SdkProductAttribute>): String {
    var returnStr = printStr
    // 非分离情况
    returnStr = returnStr!!.replace("#{口味}", RamStatic.getTagPrintStr(tags, false).toString())
    // 分离的情况
    if (returnStr.contains("#{口味-分离}")) {
        val attributes = RamStatic.getTagPrintStrWithSeparator(tags, true, "\n", false).toString()
        if (attributes.isNotEmpty()) {
            // The font type around the separated placeholder in the template is applied to every
            // line.
            val title = PrintUtil.getFontType(returnStr, "#{口味-分离}")
            // Trailing empty lines are dropped, but inner ones are kept. For example, "a\nb\n\n"
            // becomes ["a", "b"].
            val array = attributes.split("\n").let { input ->
                val lastIndex = input.indexOfLast { it.isNotEmpty() }
                if (lastIndex == -1) emptyList() else input.take(lastIndex + 1)
            }.toTypedArray()
            val sb = StringBuilder((maxLineLen + 1) * array.size * 2)
            array.forEachIndexed { index, s ->
                sb.append(printUtil.applyFontType(title, s))
                // No newline follows the last line, so the template's own line break ends the
                // block.
                if (index != array.lastIndex) {
                    sb.append("\n")
                }
            }
            returnStr = returnStr.replace(PrintUtil.getTargetStrWithFontType(title, "#{口味-分离}"), sb.toString())
        } else {
            // The placeholder is removed together with its newline first, so no blank line is left
            // behind.
            returnStr = returnStr.replace("#{口味-分离}\n", "").replace("#{口味-分离}", "")
        }
    }
    return returnStr
}

private fun Ticket.hasSpecialPayment(): Boolean {
    // Null payments count as no special payment.
    return sdkTicketpayments?.any { it.isSpecialPayMethod() } ?: false
}

private fun SdkTicketPayment.isSpecialPayMethod(): Boolean {
    return payMethodCode == -600 ||
        payMethodCode == -700 ||
        payMethodCode == -701
}

private fun Ticket.isRefundTicket(): Boolean {
    // Because && binds tighter than ||, this reads as refund == 1, or reversed == 1 with refund ==
    // 0.
    return sdkTicket.refund == 1 || sdkTicket.reversed == 1 && sdkTicket.refund == 0
}

/**
 * 判断单位名称是否为基本单位。
 */
private fun isBaseUnitName(unitName: String?): Boolean {
    // Null or empty names are not base units. Matching ignores case.
    if (TextUtils.isEmpty(unitName)) {
        return false
    }
    return ScaleBarcodeUtil.UNIT_NAMES.any { it.equals(unitName, ignoreCase = true) }
}

/**
 * 替换特价二维码标签，并把二维码类控件的内容设为商品特价二维码。
 */
fun replaceQrCodeWidget(printStr: String, product: Product): String {
    val payload = buildSpecialPriceQrPayload(product)
    val replacedStr = printStr.replace("#{特价二维码}", payload)
    return try {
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
            val fields = "$widgetType|$text|$key|$showText|$paramValue".lowercase(Locale.ROOT)
            // A widget counts as a QR code if CodeType is "2" or any of its text fields mentions a
            // QR term. A bare "qr" counts only when "barcode" is absent. Fields are lowercased
            // with Locale.ROOT so "QRCode" also matches.
            val isQr = codeType == "2"
            if (!isQr && !fields.contains("二维码") && !fields.contains("特价二维码") && !fields.contains("qrcode")
                && !(fields.contains("qr") && !fields.contains("barcode"))) continue

            widget.put("CodeType", "2")
            widget.put("Key", payload)
            widget.put("ShowText", payload)
            widget.put("ParamValue", payload)
            // Defaults are filled only when missing, so values set in the template are kept.
            if (widget.optString("DrawStandardType").isEmpty()) widget.put("DrawStandardType", "1")
            if (widget.optString("WidthSpecification").isEmpty()) widget.put("WidthSpecification", "1")
            widget.put("Value", payload)
            widget.put("Data", payload)
            widget.put("Content", payload)
            widget.put("CodeData", payload)
            widget.put("QrContent", payload)
            hasChanged = true
        }
        // With no QR widget, the substituted text is returned as is rather than re-serialized
        // JSON, which keeps the template's own formatting.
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
    // Outside restaurant mode with table management, the placeholder is left in the text.
    if (DeviceUtil.isRestaurant() && DeviceUtil.isTableManageEnabled() && returnStr.contains("#{开台员工}")) {
        var openTableCashierList = ""
        if (ticket.sdkRestaurantTables != null && ticket.sdkRestaurantTables.isNotEmpty()) {
            // This sorts the ticket's own table list in place.
            ticket.sdkRestaurantTables.sort()
            val sdkRestaurantTables = ticket.sdkRestaurantTables

            val cashierList = ArrayList<String>()
            for (sdkRestaurantTable in sdkRestaurantTables) {
                val tableStatus = sdkRestaurantTable.tableStatus
                if (tableStatus != null) {
                    val openTableCashierUid = tableStatus.openTableCashierUid
                    // Uids of 0 or less are skipped, as are uids with no matching cashier. The
                    // first match is shown as "name(jobNumber)", and entries are joined with
                    // commas.
                    if (openTableCashierUid > 0) {
                        val sdkCashierList =
                            CashierDao.getInstance().queryCashiers("uid=?", arrayOf(openTableCashierUid.toString() + ""))
                        if (sdkCashierList != null && !sdkCashierList.isNullOrEmpty()) {
                            val sdkCashier = sdkCashierList[0]
                            val dispName = sdkCashier.name + "(" + sdkCashier.jobNumber + ")"
                            cashierList.add(dispName)
                        }
                    }
                }
            }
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
    // A guider with uid 0 is treated as no guider.
    var guiderInfo = if (sdkGuider != null && sdkGuider.uid != 0L) {
        sdkGuider.run {
            returnStr.replace("#{导购员}", name + "/" + jobNumber)
                .replace("#{导购员编号}", jobNumber)
        }
    } else {
        returnStr.replace("#{导购员编号}", getResourceString(StringRes2.guider_null))
            .replace("#{导购员}", getResourceString(StringRes2.null_str))
    }
    if (ticket.remark != null && ticket.remark != "") {
        // Line breaks are stripped so the remark prints on one line. In advanced mode the label is
        // omitted.
        val remark = ticket.remark.replace("\n", "")
        returnStr = guiderInfo.replace("#{备注}", (if (isAdvancedMode) "" else getResourceString(StringRes2.mark_str)) + remark)
            .replace("#{备注}\n", """
                ${if (!isAdvancedMode) getResourceString(StringRes2.mark_str) else ""}$remark
                
                """.trimIndent()
            )
    } else {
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
            val rules = PromotionRuleDao.getInstance().queryRules("uid=?", arrayOf(ticketDiscountDetailDto.promotionRuleUid.toString() + ""))
            // Only rules with useType 1 are printed, and a null useType counts as 0. The header is
            // appended even if no rule qualifies.
            if (rules.isNotEmpty() && (rules[0].useType ?: 0) == 1) {
                val leftStr = "[" + ticketDiscountDetailDto.activityName + "]x " + ticketDiscountDetailDto.discountTimes
                // For example, 12.345 prints as "-" plus the currency symbol plus 12.35, rounded
                // half up to 2 places.
                val rightStr = "-" + AppHelper.currencySymbol + DecimalUtil.dcm2AmountString(ticketDiscountDetailDto.discountTotalAmount.setScale(2, BigDecimal.ROUND_HALF_UP))
                val remCouponStr = printUtil.formatKeyValue(leftStr, rightStr)
                remCouponStr.forEach {
                    couponDetail.append(it)
                }
            }
        }
        replaceCheckMark(returnStr, "#{优惠券使用明细}", couponDetail.toString())
        returnStr = returnStr!!.replace("#{优惠券使用明细}", couponDetail.toString())
    } else {
        returnStr = clearPlaceholder(returnStr, "#{优惠券使用明细}")
    }
    return returnStr
}

private fun PrintJob.buildMemberCouponInfo(remainCoupons: List<CustomerPromotionCoupon>): String {
    // 保持券类型首次出现的顺序
    val couponNameMap = LinkedHashMap<Long, CharSequence?>()
    val couponCountMap = LinkedHashMap<Long, Int>()
    for (coupon in remainCoupons) {
        // Coupons without a name are skipped. Counts are grouped by promotionCouponUid, and the
        // name comes from the first coupon of each uid. For example, A, B, A gives "A x 2" then "B
        // x 1".
        val name = coupon.promotionCoupon?.name ?: continue
        if (name.isEmpty()) continue
        val uid = coupon.promotionCouponUid
        if (!couponNameMap.containsKey(uid)) {
            couponNameMap[uid] = name
        }
        couponCountMap[uid] = (couponCountMap[uid] ?: 0) + 1
    }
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
    // The trailing line feed is removed so the template controls the line ending.
    return sb.toString().removeSuffix(printer.lineBreak)
}
