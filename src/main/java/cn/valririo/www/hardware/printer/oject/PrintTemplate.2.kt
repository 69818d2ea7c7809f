package cn.valririo.www.hardware.printer.oject

import app.bridge.CustomerRequests
import cn.valririo.www.mo.CustomerCoupon
import cn.valririo.www.mo.Product
import cn.valririo.www.mo.Ticket
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.DeviceUtil
import cn.valririo.www.vo.CustomerPromotionCoupon
import cn.valririo.www.vo.SdkCustomer
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.string as StringRes2
import log.Logger
import java.math.BigDecimal
import java.math.RoundingMode

// Print template helpers: replace, strip and fill template placeholders, lines and tags for
// customer, ticket and coupon data, and turn a product price into cents.

/** replaceStr 非空时直接替换 targetStr；否则移除 targetStr 及其所在的方括号块、#col{n} 列块和只剩修饰内容的行。 */
internal fun replaceTemplateLine(originalStr: String, targetStr: String, replaceStr: String?): String {
    return if (replaceStr.isNullOrEmpty()) {
        try {
            val escapedTarget = Regex.escape(targetStr)
            val lineRegex = Regex("(?m)^.*#col\\{\\d+\\}.*(?:\\r?\\n)?")
            val colRegex = Regex("#col\\{\\d+\\}")
            // On a line with #col{n} markers, each column runs from its marker to the next marker
            // or the line end. Columns holding the target are dropped. A line left blank is
            // removed along with its line ending.
            val afterColRemoval = lineRegex.replace(originalStr) { match ->
                val line = match.value
                val lineEnding = when {
                    line.endsWith("\r\n") -> "\r\n"
                    line.endsWith("\n") -> "\n"
                    else -> ""
                }
                val body = line.removeSuffix("\r\n").removeSuffix("\n")
                if (!body.contains(targetStr)) return@replace line
                val colMatches = colRegex.findAll(body).toList()
                if (colMatches.isEmpty()) return@replace line
                val builder = StringBuilder(body.substring(0, colMatches.first().range.first))
                colMatches.forEachIndexed { i, col ->
                    val from = col.range.first
                    val to = if (i + 1 < colMatches.size) colMatches[i + 1].range.first else body.length
                    val segment = body.substring(from, to)
                    if (!segment.contains(targetStr)) builder.append(segment)
                }
                if (builder.isNotBlank()) "$builder$lineEnding" else ""
            }
            // A bracket block holding the target that fills its whole line, with any trailing
            // -name<...> suffixes, is removed with its line ending. The next pattern then removes
            // such blocks inside longer lines.
            val afterBracket = Regex(
                "(?m)^[ \\t\\u3000]*\\[[^\\r\\n]*?${escapedTarget}[^\\r\\n]*?](?:-[^\\r\\n<>]+<[^\\r\\n>]*>)*[ \\t\\u3000]*(?:\\r?\\n)?"
            ).replace(afterColRemoval, "")
            val withoutCoveringBracket = Regex(
                "\\[[^\\r\\n]*?${escapedTarget}[^\\r\\n]*?](?:-[^\\r\\n<>]+<[^\\r\\n>]*>)*"
            ).replace(afterBracket, "")

            val placeholderRegex = Regex("#\\{[^}]+\\}")
            val tagSuffixRegex = Regex("-[^\\r\\n<>]+<[^\\r\\n>]*>")
            val markerRegex = Regex("#(?:col\\{\\d+\\}|table\\{[^}\\n]*\\}|table:end)")
            val tagRegex = Regex("</?[^>\\n]+>")
            val checkRegex = Regex("-check<[^>\\n]+>")
            val bracketRegex = Regex("[\\[\\]$]")
            // "#{积分}" gives "积分", so a label equal to the placeholder's own name counts as
            // decoration.
            val targetName = targetStr.removePrefix("#{").removeSuffix("}")
            val separatorRegex = Regex("[\\s:：\\-_|/\\\\]+")
            // a line that keeps no other placeholder and only decoration after removing the target is dropped
            val afterTargetLines = Regex("(?m)^.*${Regex.escape(targetStr)}.*(?:\\r?\\n)?").replace(withoutCoveringBracket) { match ->
                val rest = match.value.replace(targetStr, "")
                // Another placeholder still on the line keeps the line, minus the target.
                if (placeholderRegex.containsMatchIn(rest)) {
                    if (rest.isBlank()) "" else rest
                } else {
                    val withoutTagSuffix = tagSuffixRegex.replace(rest, "")
                    val withoutMarker = markerRegex.replace(withoutTagSuffix, "")
                    val withoutCheck = checkRegex.replace(withoutMarker, "")
                    val withoutTag = tagRegex.replace(withoutCheck, "")
                    val text = bracketRegex.replace(withoutTag, "").replace(targetName, "")
                    // If only separators remain after stripping tag suffixes, markers, check
                    // marks, tags, brackets, $ and the bare name, the line is only decoration and
                    // is dropped.
                    if (separatorRegex.replace(text, "").isNotEmpty()) rest else ""
                }
            }
            // Drops whitespace-only lines, then any target left over.
            Regex("(?m)^[ \\t\\u3000]*(?:\\r?\\n)").replace(afterTargetLines, "").replace(targetStr, "")
        } catch (e: Exception) {
            // Any regex failure falls back to plain removal of the target.
            Logger.logException(e)
            originalStr.replace(targetStr, "")
        }
    } else originalStr.replace(targetStr, replaceStr)
}

/**
 * New objects carry only the fields set here, so later sorting and removal work on copies rather
 * than the caller's list and items.
 */
private fun copyCustomerCoupons(customerCoupons: List<CustomerCoupon>): ArrayList<CustomerCoupon> {
    val copied = ArrayList<CustomerCoupon>(customerCoupons.size)
    for (coupon in customerCoupons) {
        val item = CustomerCoupon()
        item.code = coupon.code
        item.promotionCouponUid = coupon.promotionCouponUid
        item.createdDateTime = coupon.createdDateTime
        item.startDate = coupon.startDate
        item.expiredDate = coupon.expiredDate
        item.isValid = coupon.isValid
        item.type = coupon.type
        item.sourceType = coupon.sourceType
        item.originalCouponNo = coupon.originalCouponNo
        item.from = coupon.from
        copied.add(item)
    }
    return copied
}

internal fun PrintJob.clearPlaceholder(originalStr: String?, targetStr: String): String? {
    if (originalStr == null) return null
    var str = originalStr
    // trimIndent leaves "target\n", so in non-advanced mode a placeholder alone on its line takes
    // its newline with it.
    if (!isAdvancedMode) str = originalStr.replace("""
                $targetStr
                
                """.trimIndent(), "")
    return str.replace(targetStr, "")
}

internal fun PrintJob.fillTicketPlaceholders(ticket: Ticket, printStr: String?, isRePrint: Boolean): String {
    var printStrTemp: String?
    val sdkTicket = ticket.sdkTicket
    val tempCustomer = sdkTicket.sdkCustomer
    if (tempCustomer == null || tempCustomer.uid == 0L) {
        printStrTemp = printStr
        printStrTemp = clearPlaceholder(printStrTemp, "#{余额}")
        printStrTemp = clearPlaceholder(printStrTemp, "#{积分}")
        printStrTemp = clearPlaceholder(printStrTemp, "#{欠款金额}")
        printStrTemp = clearPlaceholder(printStrTemp, "#{预付款余额}")
        printStrTemp = clearPlaceholder(printStrTemp, "#{本单欠款}")
        printStrTemp = clearPlaceholder(printStrTemp, "#{补贴余额}")
        printStrTemp = printStrTemp!!.replace("#{本次积分}", "")
        printStrTemp = printStrTemp.replace("#{消耗积分}", "")
        // If the template was only whitespace it is returned as filled. Otherwise a result that
        // became only whitespace prints nothing.
        return if (printStr!!.matches(Regex("\\s+")) || !printStrTemp.matches(Regex("\\s+"))) printStrTemp else ""
    }
    printStrTemp = printStr
    var takeMoneyInArrearCashier = BigDecimal.ZERO
    if (CollectionUtil.isNotEmpty(ticket.sdkTicketpayments)) {
        val paymentCode = ticket.sdkTicketpayments[0].payMethodCode
        // Only the first payment is checked for -600. Its takeMoney is added to the customer's
        // arrears before printing.
        if (paymentCode != null && paymentCode == -600) takeMoneyInArrearCashier = takeMoneyInArrearCashier.add(ticket.takeMoney)
    }
    var amountInArrear = tempCustomer.amountInArrear
    if (amountInArrear == null) amountInArrear = BigDecimal.ZERO
    takeMoneyInArrearCashier = takeMoneyInArrearCashier.add(amountInArrear)
    printStrTemp = printStrTemp!!.replace("#{欠款金额}", (if (!isAdvancedMode) getResourceString(StringRes2.amount_arrear) else "") + DecimalUtil.toAmountString(takeMoneyInArrearCashier))
    var customerMoney = tempCustomer.money
    var customerPoint = tempCustomer.point
    var subsidyBalance = tempCustomer.subsidyBalance
    if (subsidyBalance == null) subsidyBalance = BigDecimal.ZERO
    val ticketPayments = ticket.sdkTicketpayments
    if (ticketPayments != null) for (sdkTicketPayment in ticketPayments) {
        // Stored-value payments move the balance. On non-reversed tickets, refund values other
        // than 0 and 2 add the amount and 0 or 2 subtract it. On reversed tickets, refund 1
        // subtracts, and anything else adds, except on reprint.
        if (sdkTicketPayment.payMethodCode != null && sdkTicketPayment.payMethodCode == 2 || sdkTicketPayment.payMethod == "储值卡") {
            if (sdkTicket.reversed == 0) if (sdkTicket.refund != 0 && sdkTicket.refund != 2) customerMoney = customerMoney.add(sdkTicketPayment.amount) else customerMoney =
                customerMoney.subtract(sdkTicketPayment.amount) else if (sdkTicket.refund == 1) customerMoney =
                customerMoney.subtract(sdkTicketPayment.amount) else if (!isRePrint) customerMoney = customerMoney.add(sdkTicketPayment.amount)
        } else if (sdkTicketPayment.payMethodCode != null && sdkTicketPayment.payMethodCode == -2003 && sdkTicket.reversed == 0) subsidyBalance =
            subsidyBalance.subtract(sdkTicketPayment.amount)
    }
    var customerRewardPoint: BigDecimal? = ticket.customerRewardPoint
    if (customerPoint != null) {
        // A refund linked to a sell ticket prints "--" for this time's points and restores
        // consumed points minus the reward.
        if (sdkTicket.refund != 0 && ticket.sellTicketUid != 0L) {
            printStrTemp = printStrTemp.replace("#{本次积分}", "--")
            customerPoint = customerPoint.add(ticket.customerPoint)
            customerPoint = customerPoint.subtract(customerRewardPoint)
        } else {
            if (customerRewardPoint == null) customerRewardPoint = BigDecimal.ZERO
            // negate holds when exactly one of "not reversed" and "refund is 0 or 2" is true. With
            // point 100, consumed 10 and reward 5, a plain sale gives 95 and prints 5, while a
            // reversal gives 105 and prints -5.
            val negate = (sdkTicket.reversed == 0) xor (sdkTicket.refund == 0 || sdkTicket.refund == 2)
            val consumedPoint = ticket.customerPoint ?: BigDecimal.ZERO
            customerPoint = if (negate) customerPoint.add(consumedPoint).subtract(customerRewardPoint) else customerPoint.subtract(consumedPoint).add(customerRewardPoint)
            if (negate) customerRewardPoint = customerRewardPoint.negate()
            val customerRewardPointStr = DecimalUtil.dcm2String(customerRewardPoint)
            printStrTemp = printStrTemp.replace("#{本次积分}", customerRewardPointStr)
        }
    } else {
        printStrTemp = printStrTemp.replace("#{本次积分}", "--")
    }
    // Without subsidy support the placeholder is left in the text.
    if (DeviceUtil.supportsSubsidyBalance()) {
        printStrTemp = printStrTemp.replace("#{补贴余额}", "${if (!isAdvancedMode) getResourceString(StringRes2.subsidy_balance_str) else ""}$subsidyBalance")
    }
    customerMoney = DecimalUtil.scaleMoney(customerMoney)
    val customerMoneyStr = DecimalUtil.toMoneyString(customerMoney)
    printStrTemp = printStrTemp.replace("#{余额}", (if (!isAdvancedMode) getResourceString(StringRes2.balance_str) else "") + customerMoneyStr)
    printStrTemp = printStrTemp.replace("#{预付款余额}", (if (!isAdvancedMode) getResourceString(StringRes2.advance_balance) else "") + customerMoneyStr)
    // The point line is cleared for refunds tied to a sell ticket, or when there is no point
    // value.
    if (sdkTicket.refund != 0 && (ticket.sellTicketUid != 0L || customerPoint == null)) {
        printStrTemp = clearPlaceholder(printStrTemp, "#{积分}")
    } else {
        val _customerPoint = DecimalUtil.dcm2String(customerPoint)
        printStrTemp = printStrTemp.replace("#{积分}", (if (!isAdvancedMode) getResourceString(StringRes2.point_str) else "") + _customerPoint)
    }
    val creditAmount = sdkTicket.creditAmount
    // Reversed tickets or refund 1 show "-" instead of the credit amount.
    printStrTemp = if (sdkTicket.reversed == 1 || sdkTicket.refund == 1) {
        printStrTemp!!.replace("#{本单欠款}", (if (!isAdvancedMode) getResourceString(StringRes2.credit_amount) else "") + '-')
    } else {
        printStrTemp!!.replace("#{本单欠款}", (if (!isAdvancedMode) getResourceString(StringRes2.credit_amount) else "") + DecimalUtil.toAmountString(creditAmount))
    }
    val ticketCustomerPoint = ticket.customerPoint
    val sdkTicketUsedPoint = sdkTicket.usedPoint
    // Prefers ticket.customerPoint, then sdkTicket.usedPoint, each only if positive, else zero.
    val resolvedConsumePoint = when {
        ticketCustomerPoint != null && ticketCustomerPoint.compareTo(BigDecimal.ZERO) > 0 -> ticketCustomerPoint
        sdkTicketUsedPoint != null && sdkTicketUsedPoint.compareTo(BigDecimal.ZERO) > 0 -> sdkTicketUsedPoint
        else -> BigDecimal.ZERO
    }
    printStrTemp = printStrTemp.replace("#{消耗积分}", DecimalUtil.dcm2String(resolvedConsumePoint))
    if (Regex("\\s+").matches(printStr!!)) return printStrTemp
    val matches = Regex("\\s+").matches(printStrTemp)
    return if (matches) "" else printStrTemp
}

internal fun PrintJob.replaceCheckMark(originalStr: String?, targetStr: String, replaceStr: String): String? {
    if (originalStr == null) return null
    if (!isAdvancedMode) return originalStr
    // A non-blank value marks the check as PASSED, and a blank one leaves it empty.
    val placeholder = if (replaceStr.isNotBlank()) "-check<PASSED>" else "-check<>"
    return originalStr.replace("-check<${targetStr}>", placeholder)
}

internal fun PrintJob.fillCouponPlaceholders(sdkCustomer: SdkCustomer?, printStr: String?, customerCoupons: List<CustomerCoupon>?, usedCoupons: List<CustomerPromotionCoupon>?): String? {
    if (printStr == null) return null
    if (!printStr.contains("#{会员剩余优惠券}")) return printStr
    if (sdkCustomer == null || sdkCustomer.uid == 0L) {
        return removeTargetWithFontType(printStr, "#{会员剩余优惠券}")
    }
    if (customerCoupons == null || customerCoupons.isEmpty()) {
        return removeTargetWithFontType(printStr, "#{会员剩余优惠券}")
    }

    val couponCopy = copyCustomerCoupons(customerCoupons)
    val remainedCoupons = CustomerRequests.sortCustomerCoupons(couponCopy)
    if (remainedCoupons.isNullOrEmpty()) {
        return removeTargetWithFontType(printStr, "#{会员剩余优惠券}")
    }
    // Used coupons are removed after sorting. If none remain, the placeholder is removed.
    removeUsedCoupons(remainedCoupons, usedCoupons)
    if (remainedCoupons.isEmpty()) {
        return removeTargetWithFontType(printStr, "#{会员剩余优惠券}")
    }

    val couponInfo = buildMemberCouponInfo(remainedCoupons)
    if (couponInfo.isEmpty()) {
        return removeTargetWithFontType(printStr, "#{会员剩余优惠券}")
    }
    return replaceTargetWithFontType(printStr, "#{会员剩余优惠券}", couponInfo)
}

internal fun PrintJob.replacePlaceholder(originalStr: String?, targetStr: String, replaceStr: String?): String? {
    if (originalStr == null) return null
    var str = originalStr
    // As in clearPlaceholder, non-advanced mode also consumes the newline after the target. A null
    // replaceStr throws.
    if (!isAdvancedMode) str = originalStr.replace("""
                $targetStr
                
                """.trimIndent(), replaceStr!!)
    return str.replace(targetStr, replaceStr!!)
}

internal fun PrintJob.fillCustomerPlaceholders(sdkCustomer: SdkCustomer?, printStr: String?): String? {
    return fillCustomerPlaceholders(sdkCustomer, printStr, false)
}

private fun toCentsString(product: Product, isWeighting: Boolean): String {
    var productAmount = product.modifiedTotalAmount
    //存在手动改后总额的时候，以改后总额为准，没有的时候走原来的逻辑
    if (productAmount != null && productAmount.compareTo(BigDecimal.ZERO) > 0) {
    } else {
        productAmount = product.sdkProduct.sellPrice
        if (productAmount == null) productAmount = BigDecimal.ZERO
        if (isWeighting) {
            val qty = product.qty
            productAmount = productAmount.multiply(qty ?: BigDecimal.ZERO)
        }
    }
    // For example, 3.99 × 1.25 = 4.9875 becomes 498.75, which rounds HALF_UP to 499. Non-positive
    // results print "0".
    val cents = productAmount.multiply(BigDecimal(100)).setScale(0, RoundingMode.HALF_UP)
    return if (cents.compareTo(BigDecimal.ZERO) > 0) cents.toPlainString() else "0"
}
