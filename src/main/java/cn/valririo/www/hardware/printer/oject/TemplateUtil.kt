/*
 * Fills the print template's placeholders for receipt text: the order number, the customer fields
 * and the block listing order discounts, plus formatting for product unit prices and quantities.
 * The PrintJob extensions read the job's printer, printUtil, maxLineLen and isAdvancedMode to wrap
 * text and choose line breaks. Each filler takes the template string and returns a new one, so
 * callers chain them in turn. Placeholders that lack data are removed or emptied rather than left
 * as literal text.
 */
@file:JvmName("TemplateUtil")

package cn.valririo.www.hardware.printer.oject

import android.text.TextUtils
import app.config.AppHelper
import cn.leapad.valririo.checkout.vo.ActivityType
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.mo.Ticket
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.vo.SdkCustomer
import print.receipt.PrintSettingsHolder
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.string as StringRes2
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Fill order number.
 */
fun fillOrderNumber(ticket: Ticket, printStr: String): String {
    // The contains check skips the order-number lookup when the template does not use the
    // placeholder; replace swaps every occurrence.
    return if (printStr.contains("#{订单序号}")) {
        printStr.replace("#{订单序号}", getDayNo2(ticket))
    } else printStr
}

/**
 * Fill customer info.
 */
fun PrintJob.fillCustomerPlaceholders(
        sdkCustomer: SdkCustomer?,
        printStr: String?,
        prefix: Boolean
): String {
    val address = "#{地址}"
    val addressNull = "#{会员地址}"
    val customerName = "#{会员姓名}"
    val customerInfoName = "#{客户姓名}"
    val customerInfoNo = "#{会员号}"
    val customerInfoGrade = "#{会员等级}"
    val customerInfoTel = "#{会员电话}"
    val tel = "#{电话}"
    val fuzzTel = "#{模糊手机号}"
    val customerInfoFuzzTel = "#{会员模糊手机号}"
    val left = "#{余额}"
    val handledAndFilledPrintStr: String
    // A customer counts as present only with a non-null object and a non-zero uid; otherwise every
    // customer placeholder is cleared.
    if (sdkCustomer != null && sdkCustomer.uid != 0L) {
        var tempStr: String
        // With prefix true each value gets its localized label before it, and with false only the
        // raw value is inserted.
        val customerStr = if (prefix) getResourceString(StringRes2.customer_str) else ""
        tempStr = printStr!!.replace(customerName, "$customerStr${sdkCustomer.name}")
        val guestStr = if (prefix) getResourceString(StringRes2.the_customer) else ""
        tempStr = tempStr.replace(customerInfoName, "$guestStr${sdkCustomer.name}")
        val customerNumStr = if (prefix) getResourceString(StringRes2.customer_num_str) else ""
        tempStr = tempStr.replace(customerInfoNo, "$customerNumStr${sdkCustomer.number}")
        // With no category the grade becomes empty, but a category without a name prints the
        // localized null text.
        var categoryName = if (sdkCustomer.sdkCustomerCategory != null) {
            sdkCustomer.sdkCustomerCategory.name ?: getResourceString(StringRes2.null_str)
        } else ""
        val categoryStr = if (prefix) getResourceString(StringRes2.customer_category_str) else ""
        tempStr = tempStr.replace(customerInfoGrade, "$categoryStr$categoryName")
        val telNum = sdkCustomer.tel
        if (telNum != null) {
            val telStr = if (prefix) getResourceString(StringRes2.tel_str) else ""
            tempStr = tempStr.replace(customerInfoTel, "$telStr$telNum")
            // Normal and fuzzy phone number.
            tempStr = tempStr.replace(tel, "$telStr$telNum")
            // Masks the middle four of eleven consecutive digits, e.g. 13812345678 becomes
            // 138****5678; shorter numbers are left as they are.
            val fuzzTelNum = telNum.replace(Regex("(\\d{3})\\d{4}(\\d{4})"), "$1****$2")
            tempStr = tempStr.replace(fuzzTel, "$telStr$fuzzTelNum")
            tempStr = tempStr.replace(customerInfoFuzzTel, "$telStr$fuzzTelNum")
        } else {
            // Without a phone number all four phone placeholders become empty strings.
            tempStr = tempStr.replace(customerInfoTel, "")
                    .replace(tel, "")
                    .replace(fuzzTel, "")
                    .replace(customerInfoFuzzTel, "")
        }
        // Address.
        val addressIndex = tempStr.indexOf(address, 0)
        // Address filling only runs when the plain address placeholder is in the template; the
        // member-address placeholder is replaced alongside it.
        if (addressIndex > -1) {
            var result: String? = sdkCustomer.address
            if (result != null) {
                // A fixed region name is stripped from the stored address before printing.
                result = if (result.contains("台湾省")) result.replace("台湾省", "") else result
                // Keep one line for address.
                result = result.replace("\n", " ").trim { it <= ' ' }
                // Finds where the placeholder's line starts; with no earlier newline, lastIndexOf
                // gives -1, so the start is 0.
                val lineStartIndex = tempStr.lastIndexOf("\n", addressIndex) + 1
                // Text before the placeholder on its line, e.g. "Addr: " in "Addr: #{地址}", is
                // wrapped together with the address so continuation lines respect the label's
                // width.
                val prefixStr: String? = if (lineStartIndex != addressIndex) {
                    tempStr.substring(lineStartIndex, addressIndex)
                } else null
                // 判断字符串是否为空
                if (result != "") {
                    val addrLine = StringBuilder(maxLineLen * 2)
                    val multiLines = printUtil.wrapLines(if (prefixStr != null) "$prefixStr$result" else result)
                    val linesSize = multiLines.size
                    for (i in 0 until linesSize) {
                        val str = multiLines[i]
                        // The template line already ends with its own break, so the last wrapped
                        // line drops printer.lineBreak to avoid a blank line.
                        val formatStr = if (i == multiLines.size - 1) {
                            str.replace(printer.lineBreak, "")
                        } else {
                            str
                        }
                        addrLine.append(formatStr)
                    }
                    // Replaces the label together with the placeholder, because the wrapped text
                    // already contains the label.
                    tempStr = tempStr.replace(
                            if (prefixStr != null) "$prefixStr$address" else address,
                            addrLine.toString()
                    ).replace(
                            if (prefixStr != null) "$prefixStr$addressNull" else addressNull,
                            addrLine.toString()
                    )
                } else {
                    tempStr = tempStr.replace(address, getResourceString(StringRes2.null_str))
                    tempStr = tempStr.replace(addressNull, getResourceString(StringRes2.null_str))
                }
            } else {
                tempStr = tempStr.replace(address, getResourceString(StringRes2.null_str))
                tempStr = tempStr.replace(addressNull, getResourceString(StringRes2.null_str))
            }
        }
        handledAndFilledPrintStr = tempStr
    } else {
        handledAndFilledPrintStr = printStr
                .let { clearPlaceholder(it, customerName) }
                .let { clearPlaceholder(it, customerInfoNo) }
                .let { clearPlaceholder(it, address) }
                .let { clearPlaceholder(it, addressNull) }
                .let { clearPlaceholder(it, customerInfoTel) }
                .let { clearPlaceholder(it, customerInfoName) }
                .let { clearPlaceholder(it, left) }!!
                .replace(tel, "")
                .replace(fuzzTel, "")
                .replace(customerInfoFuzzTel, "")
                .replace(customerInfoGrade, "")
    }
    // If the template had visible text but only whitespace remains after filling, e.g. a line with
    // only customer fields and no customer, the whole result becomes empty so no blank line
    // prints.
    if (!Regex("\\s+").matches(printStr!!) && Regex("\\s+").matches(handledAndFilledPrintStr)) {
        return ""
    }
    return handledAndFilledPrintStr
}

/**
 * Returns null when the modified total is missing or not positive or the product has no sell
 * price, so callers can omit the price.
 */
internal fun formatDiscountedUnitPrice(p: cn.valririo.www.mo.Product, totalQty: BigDecimal?): String? {
    val totalModifiedAmount = p.modifiedTotalAmount ?: return null
    if (totalModifiedAmount <= BigDecimal.ZERO) return null

    val origPrice = p.sdkProduct.sellPrice ?: return null
    val discountRate = p.promotionDiscount
    // A positive promotion rate counts in tenths: sell price 25.00 at rate 8 gives 25.00 × 8 / 10
    // = 20.00.
    val unitPrice = if (discountRate != null && discountRate > BigDecimal.ZERO) {
        origPrice
                .multiply(discountRate)
                .divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP)
    } else {
        // Otherwise the total is split across the quantity, e.g. 30.00 / 4 = 7.50; a null or
        // non-positive quantity counts as 1.
        val qty = if (totalQty != null && totalQty > BigDecimal.ZERO) totalQty else BigDecimal.ONE
        totalModifiedAmount.divide(qty, 2, RoundingMode.HALF_UP)
    }
    return "${AppHelper.currencySymbol}${DecimalUtil.formatPriceText(DecimalUtil.formatAmount(unitPrice))}"
}

internal fun formatProductQuantity(product: cn.valririo.www.mo.Product): String {
    // Quantity is rounded to a non-negative integer.
    val raw = product.qty ?: BigDecimal.ZERO
    // HALF_UP then clamping: 2.5 becomes 3 and -1.2 becomes -1, then 0.
    val qtyInt = raw.setScale(0, RoundingMode.HALF_UP).toLong().coerceAtLeast(0)
    return formatQuantityPadded(qtyInt)
}

fun PrintJob.fillDiscountDetails(printStr: String?, ticket: Ticket): String? {
    var newPrintStr: String?
    val orderSource = ticket.getOrderSource()
    val isMeituanOrder = orderSource != null && orderSource.contains("美团")
    val discountDetails = ticket.getSdkTicket().getDiscountDetails()
    if (CollectionUtil.isNotEmpty(discountDetails)) {
        // Removes round-discount entries from the list that getDiscountDetails returns, so
        // rounding appears only as its own line below.
        val datIt = discountDetails.listIterator()
        while (datIt.hasNext()) {
            val discountDetail = datIt.next()
            if (discountDetail.getActivityType() == ActivityType.ROUND_DISCOUNT.getType()) {
                datIt.remove()
            }
        }
    }

    // Rounding amount line, if any.
    var rounding = ""
    val tmpRounding = ticket.getSdkTicket().getRounding()
    if (tmpRounding != null) {
        // The rounding line is built only when the rounded amount is non-zero, and it ends with
        // printer.lineBreak.
        if (DecimalUtil.roundAmount(tmpRounding).compareTo(BigDecimal.ZERO) != 0) {
            rounding = "${ManagerApp.getInstance().getString(StringRes2.rounding)}: ${AppHelper.currencySymbol}${DecimalUtil.formatAmount(tmpRounding)}${printer.lineBreak}"
        }
    }

    newPrintStr = printStr
    // For orders whose source contains the given marker, the discount placeholder is cleared
    // before any filling.
    if (isMeituanOrder) {
        newPrintStr = clearPlaceholder(newPrintStr, "#{订单优惠}")
    }

    // With no discount entries left, the placeholder shows the rounding line alone or is cleared
    // if there is none.
    if (discountDetails.isNullOrEmpty()) {
        newPrintStr = if (TextUtils.isEmpty(rounding)) {
            clearPlaceholder(newPrintStr, "#{订单优惠}")
        } else {
            newPrintStr?.replace("#{订单优惠}", rounding)
        }
    } else {
        val stringBuilder = StringBuilder(256)
        var discountPrefixLine: String?
        if (isAdvancedMode) {
            // Matches a line that starts with the conditional discount marker and carries
            // "-prefix<text>"; group 1 is the custom header and group 0 is the whole line up to
            // the line end.
            val regex = Regex("^\\[\\?#\\{订单优惠\\}\\?\\].*?-prefix<(.*?)>(?=\\r?\\n|\$)", RegexOption.MULTILINE)
            val matchResult = regex.find(newPrintStr!!)
            val discountPrefix = matchResult?.groupValues?.getOrNull(1)
            discountPrefixLine = matchResult?.groupValues?.getOrNull(0)
            if (discountPrefix.isNullOrEmpty()) {
                stringBuilder.append("* ").append(getResourceString(StringRes2.bill_discount_info)).append(":").append("\n")
            } else {
                stringBuilder.append(discountPrefix).append("\n")
                // The -prefix marker is removed from both the template and the saved line so the
                // later replace of that line still finds a match.
                newPrintStr = newPrintStr.replace("-prefix<${discountPrefix}>", "")
                discountPrefixLine?.let {
                    discountPrefixLine = it.replace("-prefix<${discountPrefix}>", "")
                }
            }
            // Advanced mode builds a two-column table that the "#table:end" line closes after the
            // rows.
            stringBuilder.append(printUtil.getAdvanceTableHeader(2).replace(printer.lineBreak, "\n"))
        } else {
            stringBuilder.append("* ").append(getResourceString(StringRes2.bill_discount_info)).append(":").append("\n")
            discountPrefixLine = ""
        }

        // 支付方式分券类型
        val discountCouponCodes = ArrayList<String>()
        discountDetails.forEach { item ->
            var activityName = printUtil.promotionString(item.getActivityName())
            var discountTotalAmount: BigDecimal? = item.getDiscountTotalAmount()
            val discountTimes = item.getDiscountTimes()
            // Entries used once may be merged by coupon; entries used several times only get an "
            // xN" suffix.
            if (discountTimes.toInt() <= 1) {
                // A name already merged from an earlier entry is skipped so the combined amount
                // prints only once.
                if (discountCouponCodes.contains(item.getActivityName())) {
                    return@forEach
                }
                ticket.getSdkTicketpayments().find { it.isCoupon && it.name == item.activityName }
                        ?.let { payment ->
                            val couponLength = payment.consumeCoupons?.sumOf { it.couponCodes.size } ?: 1
                            // With several codes, every entry of that activity is summed into one
                            // row, e.g. two 5.00 entries print once as "name x2" with -10.00.
                            if (couponLength > 1) {
                                activityName += " x$couponLength"
                                val discountDetailList = discountDetails.filter { it.activityName == item.activityName }
                                var totalAmount = BigDecimal.valueOf(0)
                                discountDetailList.forEach { discount ->
                                    totalAmount += discount.discountTotalAmount
                                }
                                discountTotalAmount = totalAmount
                                discountCouponCodes.add(item.activityName)
                            }
                        }
            } else {
                activityName += " x${item.getDiscountTimes()}"
            }
            // Amounts print negative, rounded HALF_UP to two decimals.
            val detailDisPlayValue =
                    "-${AppHelper.currencySymbol}${DecimalUtil.formatAmount(discountTotalAmount!!.setScale(2, RoundingMode.HALF_UP))}"
            if (isAdvancedMode) {
                val prefixStr = with(discountPrefixLine) {
                    // The conditional marker "[?#{订单优惠}?]" is 11 characters long; text after it on
                    // the line, with font markup removed, becomes each row's prefix.
                    if ((discountPrefixLine?.length ?: 0) > 11) {
                        val swipeStr = discountPrefixLine?.substring(11)
                        PrintSettingsHolder.instance.fontTypeRegex().replace(swipeStr ?: "", "")
                    } else ""
                }
                stringBuilder.append(
                        printUtil.printStartEndAdvance(activityName, detailDisPlayValue, prefixStr)
                                .replace(printer.lineBreak, "\n")
                )
            } else {
                printUtil.formatKeyValue(activityName, detailDisPlayValue).forEach {
                    stringBuilder.append(it)
                }
            }
        }
        if (isAdvancedMode) {
            stringBuilder.append("#table:end").append("\n")
        }
        // In advanced mode the rounding line's printer break becomes "\n" to match the table rows.
        if (!TextUtils.isEmpty(rounding)) {
            if (isAdvancedMode) {
                rounding = rounding.replace(printer.lineBreak, "\n")
            }
            stringBuilder.append(rounding)
        }
        // Drops the trailing line break. In advanced mode the separator is "\n", otherwise
        // printer.lineBreak.
        val discountInfo = stringBuilder.substring(0, stringBuilder.lastIndexOf(if (isAdvancedMode) "\n" else printer.lineBreak))
        // The placeholder is replaced by the built block, first through replaceCheckMark and then
        // directly.
        newPrintStr = replaceCheckMark(newPrintStr, "#{订单优惠}", discountInfo)
        if (isAdvancedMode) {
            // Advanced mode replaces the whole saved marker line, or the bare marker if none
            // matched, so marker and prefix text do not print.
            newPrintStr = newPrintStr!!.replace(discountPrefixLine ?: "[?#{订单优惠}?]", discountInfo)
        } else {
            newPrintStr = newPrintStr!!.replace("#{订单优惠}", discountInfo)
        }
    }
    return newPrintStr
}
