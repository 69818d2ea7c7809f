/*
 * Fills print templates: each function takes template text with #{...} placeholders and returns it
 * with ticket, payment, customer, web-order or product values put in, or with the placeholder and
 * its decoration stripped when there is no value. Many functions are PrintJob extensions that read
 * isAdvancedMode or maxLineLen from the job; in non-advanced mode labels come from string
 * resources, and a removed placeholder takes its line break with it. Text moves through chained
 * String.replace calls, so the order of replacements decides which placeholder a later step still
 * sees. Several helpers query DAOs and the RamStatic and AppConfig globals. Some lookups write
 * data back: getTicketDaySeq stores the day sequence on the ticket, getTicketTableText sorts the
 * ticket's table list, and getDayNo2 inserts a day number record.
 */
@file:JvmName("PrintTemplateKt")
@file:JvmMultifileClass

package cn.valririo.www.hardware.printer.oject

import android.text.TextUtils
import api.ApiConfig
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.mo.Ticket
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.ScaleBarcodeUtil
import cn.valririo.www.util.StringUtil2
import cn.valririo.www.vo.ClientPrintTemplateMetaData
import cn.valririo.www.vo.SdkGuider
import cn.valririo.www.vo.SdkProduct
import cn.valririo.www.vo.SdkRestaurantTable
import cn.valririo.www.vo.SdkTicketPayment
import cn.valririo.www.vo.web_order.Item
import app.config.AppConfig
import app.config.AppHelper
import app.config.RamStatic
import app.db.AreaDao
import app.db.TicketDao
import log.Logger
import app.bridge.OnlinePayApi
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.string as StringRes2
import app.selling.PayMethodCategory
import app.selling.TableNoUtil
import shoppingcard.TagUtil
import java.math.BigDecimal
import java.util.Collections
import app.bridge.CustomerRequests
import cn.valririo.www.mo.CustomerCoupon
import cn.valririo.www.mo.Product
import cn.valririo.www.util.DeviceUtil
import cn.valririo.www.vo.CustomerPromotionCoupon
import cn.valririo.www.vo.SdkCustomer
import java.math.RoundingMode
import cn.leapad.valririo.sync.entity.SyncProductProduceCipher
import cn.valririo.www.util.StringUtil3
import cn.valririo.www.vo.SdkProductAttribute
import app.db.AttributePackageDao
import app.db.BatchTraceDb
import app.db.CipherGroupDao
import app.db.DatabaseHelper
import app.db.ProductCipherDao
import app.db.TakeoutOrderDao
import java.util.Locale
import app.bridge.OrderSourceUtils
import cn.valririo.www.util.ClickUtil
import cn.valririo.www.vo.PrintDayNo
import cn.valririo.www.vo.web_order.ProductOrderAndItems
import app.db.PrintDayNoDao
import model.hasTyroCode
import print.receipt.DayNoGenerator
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

//替换网络订单单项模板参数
fun PrintJob.formatWebOrderItem(sdkSocketOrderItem: Item, printStr: String?): String {
    // The template is copied into a local so it can be reassigned after each step; tag
    // placeholders are filled first through replaceTagPrint, and the item placeholders follow.
    var printStr = printStr
    val productAmount = sdkSocketOrderItem.productTotalAmount
    // The item total formatted as a price string; this value fills "#{总价}" in the final chain.
    val productName = DecimalUtil.dcm2PriceString(productAmount)
    val productQty = sdkSocketOrderItem.productQuantity
    // The web order attributes are converted once, and the same tag list feeds replaceTagPrint,
    // the "#{口味}" text and the "#{备注}" text.
    val tags = TagUtil.toProductAttributes(sdkSocketOrderItem.attributes)
    printStr = replaceTagPrint(printStr, tags)

    //口味
    val tasteStr = RamStatic.getTagPrintStr(tags, false).toString()
    // The placeholder is cleared only when both the item comment and the tag text are empty; if
    // either has content the line is kept.
    if (TextUtils.isEmpty(sdkSocketOrderItem.comment) && TextUtils.isEmpty(tasteStr)) {
        printStr = clearPlaceholder(printStr, "#{口味}")
    } else {
        val newSb1 = StringBuilder()
        // The comment comes first with a full-width comma after it, then the tag text; e.g.
        // comment "less ice" and tag text "sweet" give "less ice，sweet", and with no comment only
        // "sweet" is printed.
        newSb1.append(if (TextUtils.isEmpty(sdkSocketOrderItem.comment)) "" else "${sdkSocketOrderItem.comment}，").append(tasteStr)
        printStr = printStr.replace("#{口味}", newSb1.toString())
    }
    //备注
    val comments1 = RamStatic.getTagPrintStr(tags).toString()
    if (TextUtils.isEmpty(sdkSocketOrderItem.comment) && TextUtils.isEmpty(comments1)) {
        printStr = clearPlaceholder(printStr, "#{备注}")
    } else {
        // Unlike the "#{口味}" branch, line breaks are removed from the comment here before it is
        // joined with the tag text.
        var comments = sdkSocketOrderItem.comment
        if (!TextUtils.isEmpty(comments))
            comments = comments.replace("\n", "")
        val newSb2 = StringBuilder()
        newSb2.append(if (TextUtils.isEmpty(comments)) "" else "$comments，").append(comments1)
        printStr = printStr!!.replace("#{备注}", newSb2.toString())
    }
    // Every per-unit price placeholder gets total divided by quantity, e.g. total 30 and quantity
    // 3 print 10 for "#{小计}", "#{价格}", "#{单价}", "#{折后价}" and "#{折扣价}", while "#{总价}" gets the
    // total itself. "#{导购员}" is always blanked for web order items.
    return printStr!!.replace("#{导购员}", "")
            .replace("#{数量}", DecimalUtil.dcm2String(productQty))
            .replace("#{总价}", AppHelper.currencySymbol + DecimalUtil.formatDisplayString(productName))
            .replace("#{小计}", AppHelper.currencySymbol + DecimalUtil.formatDisplayString(DecimalUtil.dcm2PriceString(DecimalUtil.divide(productAmount, productQty))))
            .replace("#{价格}", AppHelper.currencySymbol + DecimalUtil.formatDisplayString(DecimalUtil.dcm2PriceString(DecimalUtil.divide(productAmount, productQty))))
            .replace("#{单价}", AppHelper.currencySymbol + DecimalUtil.formatDisplayString(DecimalUtil.dcm2PriceString(DecimalUtil.divide(productAmount, productQty))))
            .replace("#{折后价}", AppHelper.currencySymbol + DecimalUtil.formatDisplayString(DecimalUtil.dcm2PriceString(DecimalUtil.divide(productAmount, productQty))))
            .replace("#{折扣价}", AppHelper.currencySymbol + DecimalUtil.formatDisplayString(DecimalUtil.dcm2PriceString(DecimalUtil.divide(productAmount, productQty))))
            .replace("#{折扣}", DecimalUtil.dcm2RoundingString(sdkSocketOrderItem.productDiscount))
}

/**
 * 获取打印用的台号文字
 */
fun PrintJob.getTableNoText(clientPrintTemplateMetaData: ClientPrintTemplateMetaData?, sdkRestaurantTables: List<SdkRestaurantTable>?, markNo: String?, sn: String?, daySeq: String?): String {
    // A null mark number becomes "" so getMarkNoOrDefault can treat it as absent.
    val markNoText = markNo ?: ""
    // When the template's global settings turn table numbers off, the day sequence is printed;
    // without one the mark number or the tail of the sn is used.
    if (clientPrintTemplateMetaData != null && clientPrintTemplateMetaData.globalSettings != null && clientPrintTemplateMetaData.globalSettings.isNotPrintTableNo) {
        return daySeq ?: getMarkNoOrDefault(markNoText, sn)
    } else {
        val tableNoText: String
        // With tables attached, TableNoUtil formats them and gets the mark number as its fallback;
        // without tables the same mark number or sn fallback applies.
        if (CollectionUtil.isNotEmpty(sdkRestaurantTables)) {
            tableNoText = TableNoUtil.getTableNo(sdkRestaurantTables, markNoText)
        } else {
            tableNoText = getMarkNoOrDefault(markNoText, sn)
        }
        return tableNoText
    }
}

//填充网络订单模板共有参数
fun fillWebOrderPlaceholders(webOrderDate: String?, webOrderDaySeq: String?, webOrderSource: String?, reservationTime: String?, webOrderRemark: String?, sendWord: String?, printStr: String): String {
    // Every argument is force-unwrapped, so callers must pass non-null text and "" to blank a
    // placeholder; a null argument throws NullPointerException.
    var printStr = printStr
    printStr = printStr.replace("#{销售时间}", webOrderDate!!)
    printStr = printStr.replace("#{每日序号}", webOrderDaySeq!!)
    printStr = printStr.replace("#{外卖平台}", webOrderSource!!)
    printStr = printStr.replace("#{预约时间}", reservationTime!!)
    printStr = printStr.replace("#{订单备注}", webOrderRemark!!)
    printStr = printStr.replace("#{寄语}", sendWord!!)
    return printStr
}

//发票

fun getAbroadInvoiceUrl(ticket: Ticket): String {
    val sdkTicket = ticket.sdkTicket
    // The link is built from ApiConfig.webBaseUrl, the logged-in account and the ticket sn.
    return "${ApiConfig.webBaseUrl}invoice/Home/abroad?account=${RamStatic.loginAccount.account}&ticketSn=${sdkTicket.sn}"
}

fun getMyInvoiceUrl(ticket: Ticket): String {

    val sdkTicket = ticket.sdkTicket
    // Tickets that carry a webOrderNo are identified by it, others by their sn; exactly one of the
    // two query parameters is appended.
    val param = if (StringUtil2.isNotNullOrEmpty(sdkTicket.webOrderNo))
        "&webOrderNo=${sdkTicket.webOrderNo}"
    else
        "&ticketSn=${sdkTicket.sn}"
    return "${ApiConfig.webBaseUrl}invoice/Home/MyInvoice?account=${RamStatic.loginAccount.account}${param}"
}

//获取订单的台号
fun getTicketTableText(ticket: Ticket): String {
    // Returns a comma-joined table list when the ticket has tables, otherwise the mark number or
    // the last four characters of the sn.
    var markNO = ticket.markNO
    var ticketSn = ticket.sdkTicket.sn
    val tables = ticket.sdkRestaurantTables
    if (tables != null && tables.isNotEmpty()) {
        // The ticket's own list is sorted in place, so callers see the new order afterwards; the
        // order also decides which neighbouring tables share one area prefix.
        Collections.sort(tables)
        var lastArea: String? = null
        val total = tables.size
        val sb = StringBuilder(32)
        for (i in 0 until total) {
            val table = tables[i]
            var aeraName = table.restaurantAreaName
            // When the table carries no area name, it is read from AreaDao by restaurantAreaUid;
            // no matching row gives an empty area name.
            if (aeraName == null || aeraName == "") {
                val areaUid = table.restaurantAreaUid
                val areaList = AreaDao.getInstance().query("uid=?", arrayOf(areaUid.toString() + ""))
                aeraName = if (null == areaList || areaList.isEmpty()) "" else areaList[0].name
            }
            // The area name is written only when it differs from the previous table's; e.g. tables
            // A1 and A2 in Hall then B1 in Room give "HallA1,A2,RoomB1".
            if (i == 0 || lastArea != aeraName) {
                sb.append(aeraName)
                lastArea = aeraName
            }
            sb.append(table.name)
            sb.append(",")
        }
        // Removes the trailing comma left by the loop.
        if (sb.isNotEmpty()) sb.deleteCharAt(sb.length - 1)
        Logger.i("SBSBSBSBSSB:$sb")
        markNO = sb.toString()
    } else {
        // A mark number that is null, empty or "0" is replaced by the last four characters of the
        // sn through StringUtil2.getLastChars.
        markNO = if (markNO == null || markNO == "" || markNO == "0") StringUtil2.getLastChars(ticketSn, 4) else markNO
    }
    return markNO
}

/**
 * An empty or "0" mark number counts as absent; it is then replaced by the last four sn characters
 * when AppConfig.showSnAsNumber is on and sn is non-null, otherwise by the null_str resource.
 */
private fun PrintJob.getMarkNoOrDefault(markNo: String, sn: String?): String {
    return when {
        TextUtils.isEmpty(markNo) || markNo.equals("0") -> when {
            AppConfig.showSnAsNumber -> if (null != sn) StringUtil2.getLastChars(sn, 4) else getResourceString(StringRes2.null_str)
            else -> getResourceString(StringRes2.null_str)
        }
        else -> markNo
    }
}

/**
 * [shelfLife] 保质期，以天为单位
 *
 * [return] 保质期截止日期
 */
private fun getShelfLifeDate(shelfLife: Int): String {
    // Days are turned into milliseconds and added to the current time; e.g. shelfLife 3 adds
    // 259,200,000 ms and formatDate prints the date three days ahead.
    val shelfLifeTime = System.currentTimeMillis() + shelfLife * 86400 * 1000L
    return DateUtil.formatDate(shelfLifeTime)
}

/**
 * 若当前订单发生过退款，获取原交易订单。
 *
 * @return 原交易订单，查找不到返回null
 */
internal fun Ticket.getSellTicket(): Ticket? {
    // A sellTicketUid of zero or less means no original sale; otherwise only non-reversed tickets
    // with that uid are queried and the first row is returned.
    if (getSellTicketUid() <= 0) {
        // 当前订单不是退款订单
        return null
    } else {
        // 使用原订单ID查询DB，获取原订单
        val list = TicketDao.getInstance().queryTickets("uid=? AND reversed=0", arrayOf(getSellTicketUid().toString() + ""))
        return if (CollectionUtil.isNotEmpty(list)) {
            list[0]
        } else {
            null
        }
    }
}

//获取支付方式描述 横向，支付方式和金额_汇总版
private fun PrintJob.getPaymentSummary(ticket: Ticket?, useCouponSellPrice: Boolean): String {
    var ticket = ticket
    var useCouponSellPrice = useCouponSellPrice
    var realPayMethodStr = ""
    if (ticket != null) {
        val sdkTicketpayments = ticket.sdkTicketpayments
        if (CollectionUtil.isNotEmpty(sdkTicketpayments)) {
            var changePayMethod = false
            // In exchange mode with refund 1, amounts may print negative: always with a single
            // payment, or when the last payment has code -119 and an amount below the ticket
            // total.
            if (ticket.isExchangeMode && ticket.sdkTicket.refund == 1) {
                val lastPayment = sdkTicketpayments.get(sdkTicketpayments.size - 1)
                if (sdkTicketpayments.size == 1) {
                    changePayMethod = true
                } else if (lastPayment.payMethodCode != null && lastPayment.payMethodCode == -119 && lastPayment.amount.compareTo(ticket.sdkTicket.totalAmount) < 0) {
                    changePayMethod = true
                } else {
                    changePayMethod = false
                }
            }
            var sb = StringBuilder()
            var size = sdkTicketpayments.size
            for (i in 0 until size) {
                var payment = sdkTicketpayments.get(i)
                var payMethodStr = getPayMethodName(payment)
                var amount = payment.amount
                // Coupon payments include the prepare coupon discount, summed from
                // usePrepareCoupons when that list is non-empty and otherwise from
                // usePrepareCouponV2s.
                if (payment.isCoupon()) {
                    var couponAmount: BigDecimal
                    if (CollectionUtil.isNotEmpty(ticket.usePrepareCoupons)) {
                        couponAmount = sumPrepareCouponDiscount(ticket.usePrepareCoupons)
                    } else {
                        couponAmount = sumPrepareCouponV2Discount(ticket.usePrepareCouponV2s)
                    }
                    // The coupon sum is added to a local value, not to the payment object held by
                    // the ticket.
                    amount = amount.add(couponAmount)
                }
                // With useCouponSellPrice, coupon payments and code -201 print paySellingPrice, or
                // 0 when it is null, and this replaces the coupon sum added above.
                if (useCouponSellPrice && (payment.isCoupon() || (payment.payMethodCode != null && payment.payMethodCode == -201))) {
                    // 若支付方式为优惠券，优先显示替换金额，若无则显示为0.
                    if (payment.getPaySellingPrice() == null) {
                        amount = BigDecimal.ZERO
                    } else {
                        amount = payment.paySellingPrice
                    }
                }
                var orderPayment = ticket.sdkTicket
                var payPrice = amount
                // The ticket's paymentDiscountAmount is added to every payment whose method code
                // PayMethodCategory counts, so two such payments each show the full discount.
                if (PayMethodCategory.DiscountCalculator.hasPaymentDiscount(payment.payMethodCode)) {
                    // 该支付方式需计入订单的支付优惠金额
                    payPrice = payPrice.add(ticket.paymentDiscountAmount)
                }

                // With changePayMethod, a minus sign goes before every amount except the last,
                // unless there is only one payment; e.g. three payments print -a, -b and c.
                if (changePayMethod && (size == 1 || i < size - 1)) {
                    sb.append(payMethodStr).append(":").append(AppHelper.currencySymbol).append("-").append(DecimalUtil.formatDisplayString(DecimalUtil.dcm2AmountString(payPrice))).append(",")
                } else {
                    sb.append(payMethodStr).append(":").append(AppHelper.currencySymbol).append(DecimalUtil.formatDisplayString(DecimalUtil.dcm2AmountString(payPrice))).append(",")
                }
            }
            // Money exchanged from customer points is appended as one more entry when positive,
            // printed straight from the BigDecimal rather than through DecimalUtil formatting.
            val newPointExchangeAmount = ticket.appliedMoneyFromCustomerPoint
            if (newPointExchangeAmount != null && newPointExchangeAmount.compareTo(BigDecimal.ZERO) > 0) {
                sb.append(getResourceString(StringRes2.point_ex_money_str)).append(AppHelper.currencySymbol).append(newPointExchangeAmount).append(",")
            }
            // The payment list is non-empty at this point, so the builder always ends with a comma
            // that is cut off here; with no payments the function returns "".
            realPayMethodStr = sb.substring(0, sb.length - 1);
        }
    }
    return realPayMethodStr
}

//获取支付方式显示文字
fun getPayMethodName(payment: SdkTicketPayment): String {
    var displayName = payment.payMethod
    // Known in-store method keys are compared case-insensitively and mapped to string resources;
    // both JD keys map to the same resource.
    if ("alipayInStore".equals(displayName, true)) {
        displayName = ManagerApp.getInstance().getString(StringRes2.alipay)
    } else if ("wxpayInStore".equals(displayName, true)) {
        displayName = ManagerApp.getInstance().getString(StringRes2.wxpay)
    } else if ("jdpayInStore".equals(displayName, true)) {
        displayName = ManagerApp.getInstance().getString(StringRes2.jdpay)
    } else if ("posScanJdPay".equals(displayName, true)) {
        displayName = ManagerApp.getInstance().getString(StringRes2.jdpay)
    } else if ("PlatformBalance".equals(displayName, true)) {
        displayName = ManagerApp.getInstance().getString(StringRes2.order_source_ziying_platform_pay)
    } else if (payment.payMethodCode?.let { !OnlinePayApi.isLandiErpPayMethod(it) } == true) {
        var payCode = payment.payMethodCode
        for (payMethod in RamStatic.customerPayMethods) {
            if (payMethod.getCode() == payCode) {
                if (payCode == 1) {
                    displayName = ManagerApp.getInstance().getString(StringRes2.pay_type_cash_space)
                } else {
                    displayName = payMethod.getDisplayName()
                }
            }
        }
    } else {
        displayName = payment.payMethod
    }
    return displayName
}

/**
 * 获取导购员拼接字符串
 *
 * @param guiders 导购员列表
 *
 * @return 导购员名字拼接字符串
 */
internal fun getGuiderNames(guiders: List<SdkGuider>?): String {
    // Names are joined with commas and the trailing comma is dropped, e.g. guiders A and B give
    // "A,B"; a null or empty list gives "".
    var stringBuilder = StringBuilder()
    if (CollectionUtil.isNotEmpty(guiders)) {
        for (guider in guiders!!) {
            stringBuilder.append(guider.name).append(",")
        }
        var value = stringBuilder.toString()
        value = value.substring(0, stringBuilder.toString().length - 1)
        return value;
    } else {
        return ""
    }
}

//获取商品单位
fun PrintJob.getProductUnitName(product: SdkProduct?): String {
    // A null product skips to the cnt_fen resource string at the end.
    product?.let {
        val baseUnitName = product.baseUnit?.syncProductUnit?.name
        // Weighted products take a base unit name that isBaseUnitName accepts, first from the
        // synced unit and then from baseUnitName, and otherwise the scale unit from
        // ScaleBarcodeUtil.
        if (it.isWeighting) {
            when {
                !TextUtils.isEmpty(baseUnitName) && isBaseUnitName(baseUnitName) -> return baseUnitName ?: ScaleBarcodeUtil.getScaleUnitName()
                !TextUtils.isEmpty(product.baseUnitName) && isBaseUnitName(product.baseUnitName) -> return product.baseUnitName ?: ScaleBarcodeUtil.getScaleUnitName()
                else -> return ScaleBarcodeUtil.getScaleUnitName()
            }
        } else {
            // Non-weighted products take any non-empty unit name in the same order; if both are
            // empty the branch falls through to the cnt_fen resource.
            when {
                !TextUtils.isEmpty(baseUnitName) -> return baseUnitName ?: ""
                !TextUtils.isEmpty(it.baseUnitName) -> return it.baseUnitName ?: ""
                else -> {}
            }
        }
    }
    return getResourceString(StringRes2.cnt_fen)
}

//获取订单最后四位序列号
fun PrintJob.getSnLast4(ticket: Ticket?): String = if (ticket != null) {
    // An empty sn or one shorter than four characters gives null_str; otherwise the last four
    // characters, e.g. "AB12345" gives "2345". A null ticket gives "".
    val sn = ticket.sdkTicket.sn
    when {
        StringUtil2.isNullOrEmpty(sn) || sn.length < 4 -> getResourceString(StringRes2.null_str)
        else -> sn.substring(sn.length - 4)
    }
} else ""

/**
 * The three table helpers share one rule: a non-empty list is passed to TableNoUtil with the
 * default, otherwise the default is returned unchanged.
 */
fun getFirstTableNoOr(sdkRestaurantTables: List<SdkRestaurantTable>?, defaultStr: String?): String? {
    return when {
        CollectionUtil.isNotEmpty(sdkRestaurantTables) -> TableNoUtil.getFirstTableNo(sdkRestaurantTables, defaultStr)
        else -> defaultStr
    }
}

fun getTableNoOrDefault(sdkRestaurantTables: List<SdkRestaurantTable>?, defaultStr: String): String {
    return when {
        CollectionUtil.isNotEmpty(sdkRestaurantTables) -> TableNoUtil.getTableNo(sdkRestaurantTables, defaultStr)
        else -> defaultStr
    }
}

fun getLastTableNoOr(sdkRestaurantTables: List<SdkRestaurantTable>?, defaultStr: String?): String? {
    return when {
        CollectionUtil.isNotEmpty(sdkRestaurantTables) -> TableNoUtil.getLastTableNo(sdkRestaurantTables, defaultStr)
        else -> defaultStr
    }
}

// Print template helpers: replace, strip and fill template placeholders, lines and tags for
// customer, ticket and coupon data, and turn a product price into cents.

/** replaceStr 非空时直接替换 targetStr；否则移除 targetStr 及其所在的方括号块、#col{n} 列块和只剩修饰内容的行。 */
internal fun replaceTemplateLine(originalStr: String, targetStr: String, replaceStr: String?): String {
    // A non-empty replaceStr is a plain replace of every occurrence; a null or empty one runs the
    // removal passes below, each working on the previous pass's output.
    return if (replaceStr.isNullOrEmpty()) {
        try {
            val escapedTarget = Regex.escape(targetStr)
            // Matches each whole line that holds a #col{n} column marker, with its line break, so
            // column lines can be cut segment by segment.
            val lineRegex = Regex("(?m)^.*#col\\{\\d+\\}.*(?:\\r?\\n)?")
            val colRegex = Regex("#col\\{\\d+\\}")
            val afterColRemoval = lineRegex.replace(originalStr) { match ->
                val line = match.value
                val lineEnding = when {
                    line.endsWith("\r\n") -> "\r\n"
                    line.endsWith("\n") -> "\n"
                    else -> ""
                }
                val body = line.removeSuffix("\r\n").removeSuffix("\n")
                // Lines without the target, or without a column marker, are returned unchanged
                // with their break.
                if (!body.contains(targetStr)) return@replace line
                val colMatches = colRegex.findAll(body).toList()
                if (colMatches.isEmpty()) return@replace line
                // Keeps the text before the first marker, then each segment running from one
                // marker to the next, and drops segments containing the target; e.g. "A#col{1}x
                // #{t}#col{2}y" becomes "A#col{2}y".
                val builder = StringBuilder(body.substring(0, colMatches.first().range.first))
                colMatches.forEachIndexed { i, col ->
                    val from = col.range.first
                    val to = if (i + 1 < colMatches.size) colMatches[i + 1].range.first else body.length
                    val segment = body.substring(from, to)
                    if (!segment.contains(targetStr)) builder.append(segment)
                }
                // If only whitespace is left, the line and its break are both removed.
                if (builder.isNotBlank()) "$builder$lineEnding" else ""
            }
            // Removes whole lines that hold only a bracket block containing the target, optional
            // "-name<value>" suffixes and spaces, tabs or ideographic spaces; e.g. a line "
            // [#{t}]-bold<1>" disappears with its break.
            val afterBracket = Regex(
                "(?m)^[ \\t\\u3000]*\\[[^\\r\\n]*?${escapedTarget}[^\\r\\n]*?](?:-[^\\r\\n<>]+<[^\\r\\n>]*>)*[ \\t\\u3000]*(?:\\r?\\n)?"
            ).replace(afterColRemoval, "")
            // Bracket blocks containing the target that share a line with other text are cut out
            // inline, together with their suffixes.
            val withoutCoveringBracket = Regex(
                "\\[[^\\r\\n]*?${escapedTarget}[^\\r\\n]*?](?:-[^\\r\\n<>]+<[^\\r\\n>]*>)*"
            ).replace(afterBracket, "")

            // These patterns strip placeholders, tag suffixes, table and column markers, check
            // marks, tags and brackets before testing whether a line still carries any text.
            val placeholderRegex = Regex("#\\{[^}]+\\}")
            val tagSuffixRegex = Regex("-[^\\r\\n<>]+<[^\\r\\n>]*>")
            val markerRegex = Regex("#(?:col\\{\\d+\\}|table\\{[^}\\n]*\\}|table:end)")
            val tagRegex = Regex("</?[^>\\n]+>")
            val checkRegex = Regex("-check<[^>\\n]+>")
            val bracketRegex = Regex("[\\[\\]$]")
            // The bare target name, e.g. "amt" for "#{amt}", is also stripped, so a label
            // repeating the placeholder's own name counts as decoration.
            val targetName = targetStr.removePrefix("#{").removeSuffix("}")
            val separatorRegex = Regex("[\\s:：\\-_|/\\\\]+")
            // a line that keeps no other placeholder and only decoration after removing the target is dropped
            val afterTargetLines = Regex("(?m)^.*${Regex.escape(targetStr)}.*(?:\\r?\\n)?").replace(withoutCoveringBracket) { match ->
                val rest = match.value.replace(targetStr, "")
                // If another #{...} placeholder remains, the line is kept without the target.
                // Otherwise it is dropped when only separators remain; e.g. "amt: #{amt}" leaves
                // ": " and goes, while "Total #{amt}" keeps "Total ".
                if (placeholderRegex.containsMatchIn(rest)) {
                    // The whole-line match includes the line break, so a blank rest removes the
                    // line completely.
                    if (rest.isBlank()) "" else rest
                } else {
                    val withoutTagSuffix = tagSuffixRegex.replace(rest, "")
                    val withoutMarker = markerRegex.replace(withoutTagSuffix, "")
                    val withoutCheck = checkRegex.replace(withoutMarker, "")
                    val withoutTag = tagRegex.replace(withoutCheck, "")
                    val text = bracketRegex.replace(withoutTag, "").replace(targetName, "")
                    if (separatorRegex.replace(text, "").isNotEmpty()) rest else ""
                }
            }
            // Every line holding only spaces, tabs or ideographic spaces is then removed across
            // the whole text, including lines this call did not touch, and any leftover target is
            // deleted.
            Regex("(?m)^[ \\t\\u3000]*(?:\\r?\\n)").replace(afterTargetLines, "").replace(targetStr, "")
        } catch (e: Exception) {
            // If any pass throws, the failure is logged and the target is simply deleted from the
            // original text.
            Logger.logException(e)
            originalStr.replace(targetStr, "")
        }
    } else originalStr.replace(targetStr, replaceStr)
}

/**
 * New CustomerCoupon objects receive the listed fields, so validation and used-coupon removal in
 * fillCouponPlaceholders work on a separate list; fields not copied keep CustomerCoupon's
 * defaults.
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
    // A null template stays null. In non-advanced mode the target followed by a line break is
    // removed first, so a placeholder ending a line takes its break along; other occurrences are
    // then removed.
    if (originalStr == null) return null
    var str = originalStr
    if (!isAdvancedMode) str = originalStr.replace("""
                $targetStr
                
                """.trimIndent(), "")
    return str.replace(targetStr, "")
}

internal fun PrintJob.fillTicketPlaceholders(ticket: Ticket, printStr: String?, isRePrint: Boolean): String {
    var printStrTemp: String?
    val sdkTicket = ticket.sdkTicket
    val tempCustomer = sdkTicket.sdkCustomer
    // With no customer, or one with uid 0, every customer placeholder is cleared and the two point
    // placeholders are blanked.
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
        // Returns "" when clearing leaves only whitespace, unless the template was itself only
        // whitespace; an empty template also gives "" because it matches neither test.
        return if (printStr!!.matches(Regex("\\s+")) || !printStrTemp.matches(Regex("\\s+"))) printStrTemp else ""
    }
    printStrTemp = printStr
    var takeMoneyInArrearCashier = BigDecimal.ZERO
    // takeMoney counts as arrears only when the first payment has code -600; e.g. takeMoney 20
    // plus customer arrears 50 prints 70.
    if (CollectionUtil.isNotEmpty(ticket.sdkTicketpayments)) {
        val paymentCode = ticket.sdkTicketpayments[0].payMethodCode
        if (paymentCode != null && paymentCode == -600) takeMoneyInArrearCashier = takeMoneyInArrearCashier.add(ticket.takeMoney)
    }
    var amountInArrear = tempCustomer.amountInArrear
    if (amountInArrear == null) amountInArrear = BigDecimal.ZERO
    takeMoneyInArrearCashier = takeMoneyInArrearCashier.add(amountInArrear)
    // In non-advanced mode the amount_arrear label is put before the amount; advanced templates
    // get only the number.
    printStrTemp = printStrTemp!!.replace("#{欠款金额}", (if (!isAdvancedMode) getResourceString(StringRes2.amount_arrear) else "") + DecimalUtil.toAmountString(takeMoneyInArrearCashier))
    var customerMoney = tempCustomer.money
    var customerPoint = tempCustomer.point
    var subsidyBalance = tempCustomer.subsidyBalance
    if (subsidyBalance == null) subsidyBalance = BigDecimal.ZERO
    val ticketPayments = ticket.sdkTicketpayments
    if (ticketPayments != null) for (sdkTicketPayment in ticketPayments) {
        // Code 2 or "储值卡" payments move the balance by ticket state: not reversed with refund
        // other than 0 or 2 adds the amount; otherwise not reversed subtracts; reversed with
        // refund 1 subtracts; other reversed adds unless reprinting. E.g. balance 100, normal sale
        // 30 gives 70. Code -2003 on non-reversed tickets lowers the subsidy balance.
        if (sdkTicketPayment.payMethodCode != null && sdkTicketPayment.payMethodCode == 2 || sdkTicketPayment.payMethod == "储值卡") {
            if (sdkTicket.reversed == 0) if (sdkTicket.refund != 0 && sdkTicket.refund != 2) customerMoney = customerMoney.add(sdkTicketPayment.amount) else customerMoney =
                customerMoney.subtract(sdkTicketPayment.amount) else if (sdkTicket.refund == 1) customerMoney =
                customerMoney.subtract(sdkTicketPayment.amount) else if (!isRePrint) customerMoney = customerMoney.add(sdkTicketPayment.amount)
        } else if (sdkTicketPayment.payMethodCode != null && sdkTicketPayment.payMethodCode == -2003 && sdkTicket.reversed == 0) subsidyBalance =
            subsidyBalance.subtract(sdkTicketPayment.amount)
    }
    // The reward points are read once and reused; a null value is treated as zero in both
    // branches.
    var customerRewardPoint: BigDecimal? = ticket.customerRewardPoint
    if (customerPoint != null) {
        // A refund linked to a sale prints "--" for "#{本次积分}" and restores points: balance plus
        // ticket.customerPoint minus the reward.
        if (sdkTicket.refund != 0 && ticket.sellTicketUid != 0L) {
            printStrTemp = printStrTemp.replace("#{本次积分}", "--")
            customerPoint = customerPoint.add(ticket.customerPoint ?: BigDecimal.ZERO)
            customerPoint = customerPoint.subtract(customerRewardPoint ?: BigDecimal.ZERO)
        } else {
            if (customerRewardPoint == null) customerRewardPoint = BigDecimal.ZERO
            // negate is true when exactly one of "not reversed" and "refund is 0 or 2" holds. A
            // normal sale gives false: points 100, consumed 10, reward 5 print 95 and "5"; a
            // reversed sale or refund 1 gives true and prints 105 and "-5".
            val negate = (sdkTicket.reversed == 0) xor (sdkTicket.refund == 0 || sdkTicket.refund == 2)
            val consumedPoint = ticket.customerPoint ?: BigDecimal.ZERO
            customerPoint = if (negate) customerPoint.add(consumedPoint).subtract(customerRewardPoint) else customerPoint.subtract(consumedPoint).add(customerRewardPoint)
            if (negate) customerRewardPoint = customerRewardPoint!!.negate()
            val customerRewardPointStr = DecimalUtil.dcm2String(customerRewardPoint)
            printStrTemp = printStrTemp.replace("#{本次积分}", customerRewardPointStr)
        }
    } else {
        printStrTemp = printStrTemp.replace("#{本次积分}", "--")
    }
    // The subsidy placeholder is filled only on devices that support it; otherwise it stays in the
    // text for later steps.
    if (DeviceUtil.supportsSubsidyBalance()) {
        printStrTemp = printStrTemp.replace("#{补贴余额}", "${if (!isAdvancedMode) getResourceString(StringRes2.subsidy_balance_str) else ""}$subsidyBalance")
    }
    // The balance is scaled once, and the same string fills both "#{余额}" and "#{预付款余额}" with their
    // own labels.
    customerMoney = DecimalUtil.scaleMoney(customerMoney)
    val customerMoneyStr = DecimalUtil.toMoneyString(customerMoney)
    printStrTemp = printStrTemp.replace("#{余额}", (if (!isAdvancedMode) getResourceString(StringRes2.balance_str) else "") + customerMoneyStr)
    printStrTemp = printStrTemp.replace("#{预付款余额}", (if (!isAdvancedMode) getResourceString(StringRes2.advance_balance) else "") + customerMoneyStr)
    // The point balance is cleared for refunds linked to a sale or refunds where the customer has
    // no point value; otherwise it is printed with the point_str label in non-advanced mode.
    if (sdkTicket.refund != 0 && (ticket.sellTicketUid != 0L || customerPoint == null)) {
        printStrTemp = clearPlaceholder(printStrTemp, "#{积分}")
    } else {
        val _customerPoint = DecimalUtil.dcm2String(customerPoint)
        printStrTemp = printStrTemp.replace("#{积分}", (if (!isAdvancedMode) getResourceString(StringRes2.point_str) else "") + _customerPoint)
    }
    val creditAmount = sdkTicket.creditAmount
    // Reversed tickets and refund 1 tickets print "-" after the label instead of the credit
    // amount.
    printStrTemp = if (sdkTicket.reversed == 1 || sdkTicket.refund == 1) {
        printStrTemp!!.replace("#{本单欠款}", (if (!isAdvancedMode) getResourceString(StringRes2.credit_amount) else "") + '-')
    } else {
        printStrTemp!!.replace("#{本单欠款}", (if (!isAdvancedMode) getResourceString(StringRes2.credit_amount) else "") + DecimalUtil.toAmountString(creditAmount))
    }
    val ticketCustomerPoint = ticket.customerPoint
    val sdkTicketUsedPoint = sdkTicket.usedPoint
    // Points consumed are taken from ticket.customerPoint when positive, else from
    // sdkTicket.usedPoint when positive, else zero.
    val resolvedConsumePoint = when {
        ticketCustomerPoint != null && ticketCustomerPoint.compareTo(BigDecimal.ZERO) > 0 -> ticketCustomerPoint
        sdkTicketUsedPoint != null && sdkTicketUsedPoint.compareTo(BigDecimal.ZERO) > 0 -> sdkTicketUsedPoint
        else -> BigDecimal.ZERO
    }
    printStrTemp = printStrTemp.replace("#{消耗积分}", DecimalUtil.dcm2String(resolvedConsumePoint))
    // The same whitespace rule as the no-customer branch: a whitespace-only template is returned
    // as filled, otherwise an all-whitespace result becomes "".
    if (Regex("\\s+").matches(printStr!!)) return printStrTemp
    val matches = Regex("\\s+").matches(printStrTemp)
    return if (matches) "" else printStrTemp
}

internal fun PrintJob.replaceCheckMark(originalStr: String?, targetStr: String, replaceStr: String): String? {
    if (originalStr == null) return null
    // Only advanced templates use check markers; non-advanced text is returned untouched. E.g.
    // "-check<coupon>" becomes "-check<PASSED>" when replaceStr is not blank and "-check<>"
    // otherwise.
    if (!isAdvancedMode) return originalStr
    val placeholder = if (replaceStr.isNotBlank()) "-check<PASSED>" else "-check<>"
    return originalStr.replace("-check<${targetStr}>", placeholder)
}

internal fun PrintJob.fillCouponPlaceholders(sdkCustomer: SdkCustomer?, printStr: String?, customerCoupons: List<CustomerCoupon>?, usedCoupons: List<CustomerPromotionCoupon>?): String? {
    if (printStr == null) return null
    // A template without "#{会员剩余优惠券}" is returned before any lookup; each later empty case removes
    // the placeholder through removeTargetWithFontType.
    if (!printStr.contains("#{会员剩余优惠券}")) return printStr
    if (sdkCustomer == null || sdkCustomer.uid == 0L) {
        return removeTargetWithFontType(this, printStr, "#{会员剩余优惠券}")
    }
    if (customerCoupons == null || customerCoupons.isEmpty()) {
        return removeTargetWithFontType(this, printStr, "#{会员剩余优惠券}")
    }

    // Validation runs on copies, and removeUsedCoupons then takes used coupons out of the
    // validated list, which can leave it empty.
    val couponCopy = copyCustomerCoupons(customerCoupons)
    val remainedCoupons = CustomerRequests.validateCoupons(couponCopy)
    if (remainedCoupons.isNullOrEmpty()) {
        return removeTargetWithFontType(this, printStr, "#{会员剩余优惠券}")
    }
    removeUsedCoupons(remainedCoupons, usedCoupons)
    if (remainedCoupons.isEmpty()) {
        return removeTargetWithFontType(this, printStr, "#{会员剩余优惠券}")
    }

    // Only non-empty coupon text replaces the placeholder; an empty text removes it like the other
    // empty cases.
    val couponInfo = buildMemberCouponInfo(remainedCoupons)
    if (couponInfo.isEmpty()) {
        return removeTargetWithFontType(this, printStr, "#{会员剩余优惠券}")
    }
    return replaceTargetWithFontType(this, printStr, "#{会员剩余优惠券}", couponInfo)
}

internal fun PrintJob.replacePlaceholder(originalStr: String?, targetStr: String, replaceStr: String?): String? {
    if (originalStr == null) return null
    var str = originalStr
    // Non-advanced mode replaces the target followed by its line break with replaceStr, so the
    // break is not kept, then any other occurrence. replaceStr is force-unwrapped, so null throws.
    if (!isAdvancedMode) str = originalStr.replace("""
                $targetStr
                
                """.trimIndent(), replaceStr!!)
    return str.replace(targetStr, replaceStr!!)
}

internal fun PrintJob.fillCustomerPlaceholders(sdkCustomer: SdkCustomer?, printStr: String?): String? {
    // The two-argument form passes false as the third argument of the full overload.
    return fillCustomerPlaceholders(sdkCustomer, printStr, false)
}

internal fun toCentsString(product: Product, isWeighting: Boolean): String {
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
    // The amount is multiplied by DecimalUtil.CENT_FACTOR and rounded half up to a whole number;
    // zero or negative gives "0", and toPlainString avoids exponent notation.
    val cents = productAmount.multiply(DecimalUtil.CENT_FACTOR).setScale(0, RoundingMode.HALF_UP)
    return if (cents.compareTo(BigDecimal.ZERO) > 0) cents.toPlainString() else "0"
}

/**
 * 清洗条码值，若为空则设置默认值
 */
internal fun cleanBarcode(product: Product, isWeighting: Boolean): String {
    // Both codes are trimmed and barcode wins over showBarcode; when both are empty the fixed
    // "00000" is used. Otherwise pipes and spaces are removed, e.g. " 12 34|5" gives "12345".
    val barcode = product.sdkProduct.barcode?.trim() ?: ""
    val showBarcode = product.showBarcode?.trim() ?: ""
    val source = if (barcode.isEmpty()) showBarcode else barcode
    return if (source.isEmpty()) "00000" else source
        .replace("|", "")
        .replace(" ", "")
}

/**
 * 将数值限制在 0~99999 之间，并格式化为 5 位数字（左补 0）
 */
internal fun formatQuantityPadded(value: Long): String {
    // E.g. 123 gives "00123", 150000 gives "99999" and -5 gives "00000"; Locale.US keeps ASCII
    // digits.
    val clamped = value.coerceIn(0L, 99999L)
    return String.format(Locale.US, "%05d", clamped)
}

/**
 * 将商品数量乘以 1000 后格式化为 5 位数字（左补 0）
 */
internal fun formatProductQuantity2(product: Product): String {
    val qty = product.qty ?: BigDecimal.ZERO
    // The quantity is multiplied by 1000 and rounded half up; e.g. 1.2345 gives 1234.5, then 1235
    // and "01235". A null qty gives "00000", and quantities over 99.999 print "99999".
    val scaled = qty.multiply(BigDecimal(1000))
        .setScale(0, RoundingMode.HALF_UP).toLong()
    return formatQuantityPadded(scaled)
}

/**
 * 构建制作暗码文本（查询对应的暗码信息）
 */
fun buildCipherText(printStr: String, sdkProduct: SdkProduct, tags: List<SdkProductAttribute>?): String {
    // Null tags or a template without the escaped placeholder give "" before any database query.
    if (tags == null) return ""
    if (!printStr.contains("#{\u5236\u4f5c\u6697\u7801}")) {
        return ""
    }

    val cipherText = StringBuilder(32)
    val sbAttrIds = StringBuilder(512)
    val unmatchedTagIds: MutableList<Long> = ArrayList(tags.size)

    // Tags whose packageUid has no row in AttributePackageDao are collected both as a quoted IN
    // list and as the uids still to match.
    for (tag in tags) {
        val enabled = AttributePackageDao.instance.exists(
            "productAttributePackageUid=?",
            arrayOf("${tag.packageUid}"),
        )
        if (!enabled) {
            sbAttrIds.append("'").append(tag.uid).append("',")
            unmatchedTagIds.add(tag.uid)
        }
    }

    if (sbAttrIds.length > 0) {
        sbAttrIds.deleteCharAt(sbAttrIds.length - 1)
        // Queries type "3" ciphers of this product for the collected attributes; the quoted uids
        // are joined straight into the IN clause.
        val queryStr = "type=? AND productUid=? AND productAttributeUid IN (" + sbAttrIds + ")"
        val ciphers = ProductCipherDao.instance.query(
            queryStr,
            arrayOf("3", "${sdkProduct.uid}"),
        )

        if (CollectionUtil.isNotEmpty(ciphers)) {
            var cipherGroupUid = 0L
            // A cipher in the same group as the one just checked is skipped, so adjacent rows of
            // one group are checked once.
            for (iteratorCipher in ciphers) {
                if (cipherGroupUid == iteratorCipher.cipherGroupUid) {
                    continue
                }

                cipherGroupUid = iteratorCipher.cipherGroupUid
                // A group qualifies only when its productProduceCipher row count equals the number
                // of collected tags; e.g. two collected tags need a group with two rows.
                val count = DatabaseHelper.countRows(
                    "productProduceCipher",
                    "cipherGroupUid=?",
                    arrayOf("$cipherGroupUid"),
                )
                if (count == unmatchedTagIds.size) {
                    val temp: MutableList<SyncProductProduceCipher> = ArrayList(ciphers.size)
                    for (cipher2 in ciphers) {
                        // Attributes of every returned cipher, not only this group's, leave
                        // unmatchedTagIds; once it is empty this group's ciphers are printed and
                        // the function returns.
                        unmatchedTagIds.remove(cipher2.productAttributeUid)
                        if (cipher2.cipherGroupUid == cipherGroupUid) {
                            temp.add(cipher2)
                        }
                    }

                    if (unmatchedTagIds.size == 0) {
                        appendGroupCiphers(cipherText, temp)
                        // Drops the trailing comma left by appendGroupCiphers.
                        if (cipherText.length > 0 && cipherText[cipherText.length - 1] == ',') {
                            cipherText.deleteCharAt(cipherText.length - 1)
                        }

                        return cipherText.toString()
                    }
                }
            }
        }
    }

    // 获取基础的暗码信息
    var ciphers = ProductCipherDao.instance.query(
        "productUid=? AND type=?",
        arrayOf("${sdkProduct.uid}", "1"),
    )
    // Fallback when no group matched or no tags were collected: the group of the product's first
    // type "1" cipher adds its ciphers, then each tag's type "2" ciphers add theirs, e.g.
    // "c1,c2,c3".
    if (ciphers.isNotEmpty()) {
        val groupUid = "${ciphers[0].cipherGroupUid}"
        val groups = CipherGroupDao.instance.query("groupUid=?", arrayOf(groupUid))
        if (groups.isNotEmpty()) {
            for (ciphersGroup in groups) {
                cipherText.append(ciphersGroup.cipher).append(',')
            }
        }
    }

    // 获取属性暗码信息
    for (tag in tags) {
        ciphers = ProductCipherDao.instance.query(
            "type=? AND productAttributeUid=?",
            arrayOf("2", "${tag.uid}"),
        )
        appendGroupCiphers(cipherText, ciphers)
    }

    // Drops the trailing comma before returning; with no ciphers found the result is "".
    if (cipherText.length > 0 && cipherText[cipherText.length - 1] == ',') {
        cipherText.deleteCharAt(cipherText.length - 1)
    }

    return cipherText.toString()
}

// 流水号
fun getTicketDaySeq(ticket: Ticket): String? {
    // A stored daySeq is returned first; otherwise it is looked up by webOrderNo and written to
    // the ticket so later calls skip the query. No webOrderNo gives null.
    var daySeq = ticket.daySeq
    if (!daySeq.isNullOrEmpty()) {
        return daySeq
    }

    val webOrderNo = ticket.sdkTicket?.webOrderNo
    if (webOrderNo.isNullOrEmpty()) {
        return null
    }

    daySeq = TakeoutOrderDao.getInstance().findBasicByOrderNo(webOrderNo).daySeq
    if (!daySeq.isNullOrEmpty()) {
        ticket.daySeq = daySeq
    }

    return daySeq
}

/**
 * 根据打印联类型查找对应打印联
 *
 * @param templateType 打印联类型
 * @return 对应打印联数据
 */
fun PrintJob.findPrintTemplate(
    templateType: Int,
    initClientPrintTemplateMetaData: ((String) -> Unit)? = null,
): String? {
    // 根据最大行长度确定打印联尺寸
    var templateSize = 1
    // maxLineLen picks the size index: 32 gives 0, 48 gives 1 and 64 gives 2; any other width
    // keeps 1.
    when (maxLineLen) {
        32 -> templateSize = 0
        48 -> templateSize = 1
        64 -> templateSize = 2
    }

    if (CollectionUtil.isNotEmpty(AppConfig.clientPrintTemplates)) {
        // The first template matching both type and size is used; with none, null is returned
        // without calling the callback.
        val printTemplate = AppConfig.clientPrintTemplates.firstOrNull {
            it.templateType == templateType && it.templateSize == templateSize
        } ?: return null

        val data = printTemplate.jsonData
        // The callback receives metaData before initClientPrintTemplateOtherData runs and before
        // the JSON data is returned.
        if (initClientPrintTemplateMetaData != null) {
            initClientPrintTemplateMetaData(printTemplate.metaData)
        }

        initClientPrintTemplateOtherData(printTemplate)

        return data
    }

    return null
}

/**
 * 替换打印字符串中的会员价
 *
 * @param sdkCustomer 当前客户
 * @param sdkProduct  商品相关
 * @param printStr    打印字符串
 */
fun replaceMemberPrice(sdkCustomer: SdkCustomer?, sdkProduct: SdkProduct?, printStr: String): String {
    var result = printStr
    // RamStatic.getMemberPrice is called only when the template holds the escaped placeholder.
    if (result.contains("#{\u4f1a\u5458\u4ef7}")) {
        val bd = RamStatic.getMemberPrice(sdkCustomer, sdkProduct)
        result = result.replace(
            "#{\u4f1a\u5458\u4ef7}",
            AppHelper.currencySymbol + DecimalUtil.formatAmount(DecimalUtil.scaleAmount(bd))
        )
    }

    return result
}

/**
 * 替换打印字符串中的商品相关信息
 *
 * @param sdkProduct 当前商品相关信息
 * @param printStr   打印字符串
 * @return 可打印字符串
 */
fun PrintJob.fillProductPlaceholders(sdkProduct: SdkProduct, printStr: String): String {
    // The first escaped placeholder gets the current date and time from DateUtil, not any time
    // stored on the product.
    val current = printStr.replace("#{\u9500\u552e\u65f6\u95f4}", DateUtil.getDateTimeStr())
    // 更新保质期
    var result = if (sdkProduct.shelfLife > 0) {
        // A positive shelfLife fills two escaped placeholders with the day count and the
        // getShelfLifeDate result, e.g. 3 and the date three days ahead; zero or less blanks both.
        val days = "${sdkProduct.shelfLife}"
        val date = getShelfLifeDate(sdkProduct.shelfLife)!!
        current
            .replace("#{\u4fdd\u8d28\u671f}", days)
            .replace("#{\u65b0\u4fdd\u8d28\u671f}", date)
    } else {
        current
            .replace("#{\u4fdd\u8d28\u671f}", "")
            .replace("#{\u65b0\u4fdd\u8d28\u671f}", "")
    }

    // 替换当前日期
    result = result.replace("#{\u5f53\u524d\u65e5\u671f}", DateUtil.getDateStr())

    // The name goes through StringUtil3.format, null gives "", and the same value fills three
    // escaped name placeholders.
    var productName = if (sdkProduct.name != null) {
        StringUtil3.format(sdkProduct.name)
    } else {
        ""
    }

    // Each price is scaled by DecimalUtil.scaleAmount, formatted and prefixed with the currency
    // symbol.
    val price = AppHelper.currencySymbol + DecimalUtil.formatAmount(DecimalUtil.scaleAmount(sdkProduct.sellPrice))
    val price2 = AppHelper.currencySymbol + DecimalUtil.formatAmount(
        DecimalUtil.scaleAmount(sdkProduct.sellPrice2)
    )
    val customerPrice = AppHelper.currencySymbol + DecimalUtil.formatAmount(
        DecimalUtil.scaleAmount(sdkProduct.customerPrice)
    )

    result = result
        .replace("#{\u5546\u54c1\u540d\u79f0}", productName)
        .replace("#{\u54c1\u540d}", productName)
        .replace("#{\u54c1\u9879}", productName)
        .replace("#{\u4ef7\u683c}", price)
        .replace("#{\u5355\u4ef7}", price)
        .replace("#{\u6279\u53d1\u4ef7}", price2)

    // Both member price placeholders get sdkProduct.customerPrice here, while replaceMemberPrice
    // uses RamStatic.getMemberPrice instead.
    result = result.replace("#{\u4f1a\u5458\u4ef7\uff08\u591a\u7ea7\uff09}", customerPrice)
        .replace("#{\u4f1a\u5458\u4ef7}", customerPrice)

    result = result.replace("#{\u8d27\u53f7}", sdkProduct.attribute4 ?: "")
    result = result.replace("#{\u5546\u54c1\u89c4\u683c}", sdkProduct.attribute6 ?: "")
    result = result.replace("#{\u89c4\u683c}", sdkProduct.attribute6 ?: "")
        .replace("#{\u5355\u4f4d}", getProductUnitName(sdkProduct))

    // One barcode placeholder gets the raw barcode and another gets it between "BR###" and "###"
    // markers, e.g. "123" becomes "BR###123###".
    result = result.replace("#{\u6761\u7801}", sdkProduct.barcode).replace(
        "#{\u6761\u5f62\u7801}",
        "BR###" + sdkProduct.barcode + "###"
    )

    result = result.replace("#{\u81ea\u5b9a\u4e491}", sdkProduct.attribute1 ?: "")
    result = result.replace("#{\u81ea\u5b9a\u4e492}", sdkProduct.attribute2 ?: "")
    result = result.replace("#{\u81ea\u5b9a\u4e493}", sdkProduct.attribute3 ?: "")
    result = result.replace("#{\u81ea\u5b9a\u4e494}", sdkProduct.attribute4 ?: "")
    result = result.replace("#{\u81ea\u5b9a\u4e495}", sdkProduct.attribute5 ?: "")
    result = result.replace("#{spu}", sdkProduct.attribute5 ?: "")

    val a1 = sdkProduct.attribute1
    val a2 = sdkProduct.attribute2
    // attribute1 and attribute2 values equal to "y" or "n", in any case, are blanked for these two
    // placeholders, while the custom-attribute placeholders above still print them.
    val attribute1 = if (a1 != null && !a1.equals("y", ignoreCase = true) && !a1.equals("n", ignoreCase = true)) a1 else ""
    val attribute2 = if (a2 != null && !a2.equals("y", ignoreCase = true) && !a2.equals("n", ignoreCase = true)) a2 else ""

    result = result.replace("#{\u989c\u8272}", attribute1)
        .replace("#{\u5c3a\u7801}", attribute2)

    result = result.replace("#{\u62fc\u97f3\u7801}", sdkProduct.pinyin ?: "")

    result = result.replace("#{\u751f\u4ea7\u65e5\u671f}", sdkProduct.productionDate ?: "")

    result = result.replace("#{\u5546\u54c1\u63cf\u8ff0}", sdkProduct.description ?: "")
    // 条码和条形码
    result = result.replace("#{\u6761\u7801}", sdkProduct.barcode)
        .replace("#{\u5546\u54c1\u6761\u7801}", "BR###" + sdkProduct.barcode + "###")
        .replace(
            "#{\u5546\u54c1\u6761\u5f62\u7801}",
            "BR###" + sdkProduct.barcode + "###"
        )

    result = result.replace("#{\u8d27\u53f7}", sdkProduct.attribute4 ?: "")
    result = result.replace("#{spu}", sdkProduct.attribute5 ?: "")

    // The brand is resolved only when the placeholder is present: the product's brandUid, else the
    // first BatchTraceDb row with a brand, then its name from RamStatic.brands; an unknown brand
    // prints "".
    if (result.contains("#{\u54c1\u724c}")) {
        var brandUid = sdkProduct.brandUid
        if (brandUid == null || brandUid == 0L) {
            // 从商品通用属性中查询关联的品牌
            val products = BatchTraceDb.getInstance().query(
                "productUid=? AND brandUid IS NOT NULL",
                arrayOf("${sdkProduct.uid}"),
            )
            if (CollectionUtil.isNotEmpty(products)) {
                brandUid = products[0].brandUid
            }
        }

        var brandName = ""
        if (brandUid != null && brandUid != 0L) {
            val brand = RamStatic.brands.firstOrNull { it.uid == brandUid }
            if (brand != null) {
                brandName = brand.name
            }
        }

        result = result.replace("#{\u54c1\u724c}", brandName)
    }

    // The productName variable is reused for the supplier name, which is empty when there is no
    // supplier or no name.
    productName = ""
    if (sdkProduct.sdkSupplier != null && sdkProduct.sdkSupplier.name != null) {
        productName = sdkProduct.sdkSupplier.name
    }

    result = result.replace("#{\u4f9b\u5e94\u5546}", productName)
    return result
}

/**
 * 获取挂账金额
 */
private fun Ticket.getDebtAmount(): BigDecimal {
    val sdkTicketPayments = sdkTicketpayments
    // Sums the amounts of every payment that isSpecialPayMethod accepts, a null amount counting as
    // 0; no payments give 0.
    if (sdkTicketPayments.isNullOrEmpty()) {
        return BigDecimal.ZERO
    }

    var result = BigDecimal.ZERO
    for (iteratorPayment in sdkTicketPayments) {
        if (iteratorPayment.isSpecialPayMethod()) {
            val amount = iteratorPayment.amount ?: BigDecimal.ZERO
            result = result.add(amount)
        }
    }

    return result
}

// Appends the cipher of every group the given ciphers belong to, each followed by a comma
private fun appendGroupCiphers(cipherSb: StringBuilder, ciphers: List<SyncProductProduceCipher>) {
    // The group uid of each cipher is quoted into one IN clause, repeats included; each returned
    // group's cipher is appended with a comma that callers trim. An empty list runs no query.
    val sb = StringBuilder(64)
    for (cipher in ciphers) {
        sb.append("'").append(cipher.cipherGroupUid).append("',")
    }
    if (sb.isNotEmpty()) {
        sb.deleteCharAt(sb.length - 1)
        val cipherGroups = CipherGroupDao.instance.query("groupUid IN($sb)", null)
        if (cipherGroups.isNotEmpty()) {
            for (group in cipherGroups) {
                cipherSb.append(group.cipher).append(',')
            }
        }
    }
}

fun getDayNo2(ticket: Ticket): String {
    // The record is keyed by ticket uid, webOrderNo and sellTicketUid as hangReceiptUid; a stored
    // dayNo for that key is reused, so reprints keep the same number.
    val printDayNo = PrintDayNo()
    val sdkTicket = ticket.sdkTicket
    if (sdkTicket != null) {
        printDayNo.ticketUid = sdkTicket.uid
        printDayNo.webOrderNo = sdkTicket.webOrderNo
    }
    printDayNo.hangReceiptUid = ticket.sellTicketUid
    val printDayNoDao = PrintDayNoDao
    val result = printDayNoDao.query(printDayNo)
    if (result.isNotEmpty()) {
        return result[0].dayNo.toString()
    }
    // No day number stored yet for this ticket: generate and store a new one
    val dayNo = DayNoGenerator.nextDayNo()
    printDayNo.dayNo = dayNo
    printDayNoDao.insert(printDayNo)
    return dayNo.toString()
}

fun PrintJob.fillPrintPlaceholders(
    ticket: Ticket,
    ticketItemCnt: BigDecimal?,
    originalAmount: BigDecimal,
    allNum: BigDecimal?,
    printStr: String
): String {
    var print = printStr
    val ticketFromCon = ticket.sdkTicket
    // When isMeiTuan is true, every amount placeholder in this function is blanked.
    val isMeiTuan = ticket.orderSource != null && ticket.orderSource.contains("美团")
    val tax = ticketFromCon.taxFee // 税费
    val serviceFee = ticketFromCon.serviceFee // 服务费
    val surchargeAmount = ticket.surchargeAmount // 附加费
    val tip = ticketFromCon.gratuity // 小费
    val packageFee = ticketFromCon.packageFee // 打包费

    // 税费
    val taxF = if (isMeiTuan) {
        ""
    } else DecimalUtil.formatPrintAmount(DecimalUtil.dcm2AmountString(tax))
    print = print.replace("#{税费}", taxF)
    // 服务费
    val serviceFeeF = if (isMeiTuan) {
        ""
    } else DecimalUtil.formatPrintAmount(DecimalUtil.dcm2AmountString(serviceFee))
    print = print.replace("#{服务费}", serviceFeeF)
    // 附加费
    val addSaleF = if (isMeiTuan) {
        ""
    } else DecimalUtil.formatPrintAmount(DecimalUtil.dcm2PrintString(surchargeAmount))
    print = print.replace("#{附加费}", addSaleF)
    // 小费
    val tipF = if (isMeiTuan) {
        ""
    } else DecimalUtil.formatPrintAmount(DecimalUtil.dcm2PrintString(tip))
    print = print.replace("#{小费}", tipF)
    // 打包费
    val packageFeeF = if (isMeiTuan) {
        ""
    } else DecimalUtil.formatPrintAmount(DecimalUtil.dcm2PrintString(packageFee))
    print = print.replace("#{打包费}", packageFeeF)

    // 商品售价合计,需要排除税费和服务费
    var allOrderMoney = ticket.sdkTicket.totalAmount
    // The goods total leaves out non-zero tax and service fee; e.g. total 110 with tax 8 and
    // service fee 2 prints 100.
    if (tax != null && tax.compareTo(BigDecimal.ZERO) != 0) {
        allOrderMoney = allOrderMoney.subtract(tax)
    }
    if (serviceFee != null && serviceFee.compareTo(BigDecimal.ZERO) != 0) {
        allOrderMoney = allOrderMoney.subtract(serviceFee)
    }
    val allOrderMoneyF = if (isMeiTuan) {
        ""
    } else DecimalUtil.dcm2AmountString(allOrderMoney)
    print = print.replace("#{商品售价合计}", allOrderMoneyF)

    var paymentAmount = BigDecimal.ZERO
    val discountAmount = ticket.paymentDiscountAmount
    val sdkTicketPayments = ticket.sdkTicketpayments
    if (CollectionUtil.notEmpty(sdkTicketPayments)) {
        // paymentAmount is the sum of every payment's amount and drives the paid and outstanding
        // placeholders below.
        for (payment in sdkTicketPayments) {
            paymentAmount = paymentAmount.add(payment.amount)
        }
    }
    val prepareCouponDiscountAmount: BigDecimal
    // The prepare coupon discount comes from usePrepareCoupons when non-empty, otherwise from the
    // V2 coupon list.
    if (CollectionUtil.notEmpty(ticket.usePrepareCoupons)) {
        prepareCouponDiscountAmount = sumPrepareCouponDiscount(ticket.usePrepareCoupons)
    } else {
        prepareCouponDiscountAmount = sumPrepareCouponV2Discount(ticket.usePrepareCouponV2s)
    }

    // 总计
    var amountF = DecimalUtil.formatPrintAmount(DecimalUtil.dcm2AmountString(originalAmount))
    // 总数
    val allNumF = DecimalUtil.dcm2String(allNum)
    // 应收
    var payAmount = ticketFromCon.totalAmount.add(prepareCouponDiscountAmount)
        .add(discountAmount)
    // Receivable is total plus coupon discount plus payment discount; unless isPaidAmountExcluded,
    // a smaller paid sum is added and the discount subtracted. E.g. total 100, coupon 10, discount
    // 5 give 115; with 50 paid it becomes 160.
    if (!DeviceUtil.isPaidAmountExcluded() && paymentAmount.compareTo(payAmount) < 0) {
        payAmount = payAmount.add(paymentAmount).subtract(discountAmount)
    }
    // 总金额
    var payAmountF = DecimalUtil.formatPrintAmount(DecimalUtil.dcm2AmountString(payAmount))
    // 实收
    var takeMoney = ticket.takeMoney
    // takeMoney gets the same coupon and payment discounts added; a null value stays null for
    // formatting.
    if (takeMoney != null) {
        takeMoney = takeMoney.add(prepareCouponDiscountAmount).add(discountAmount)
    }
    var takeMoneyF = DecimalUtil.formatPrintAmount(DecimalUtil.dcm2AmountString(takeMoney))
    // 找零
    var changeMoneyF = DecimalUtil.formatPrintAmount(DecimalUtil.dcm2AmountString(ticket.changeMoney))

    // 存零
    var changeSaveF = DecimalUtil.formatPrintAmount(DecimalUtil.dcm2PrintString(ticket.changeSave))
    // 含税总计
    val totalOriginalMoneyWithTaxF = DecimalUtil.dcm2AmountString(ticket.sdkTicket.totalOriginalMoneyWithTax)
    val webOrderNo = ticketFromCon.webOrderNo
    val cacheOrder: ProductOrderAndItems? = if (StringUtil2.notEmpty(webOrderNo)) {
        TakeoutOrderDao.getInstance().findByOrderNo(webOrderNo)
    } else null
    // A web order with a cached takeout record uses that record's total for "#{应收}", while
    // "#{总金额}" keeps payAmount.
    val shouldReceiveAmount = if (cacheOrder != null) cacheOrder.totalAmount else payAmount
    if (isMeiTuan) {
        amountF = ""
        payAmountF = ""
        takeMoneyF = ""
        changeMoneyF = ""
        changeSaveF = ""
    }
    // 总计
    print = print.replace("#{总计}", amountF)
    // 原价
    print = print.replace("#{原价}", amountF)
    // 总数
    print = print.replace("#{总数}", allNumF)
    // 应收
    val shouldIncomeF = if (isMeiTuan) {
        ""
    } else DecimalUtil.formatPrintAmount(DecimalUtil.dcm2AmountString(shouldReceiveAmount))
    print = print.replace("#{应收}", shouldIncomeF)
    // 总金额
    val totalF = if (isMeiTuan) {
        ""
    } else payAmountF
    print = print.replace("#{总金额}", totalF)
    // 实收
    print = print.replace("#{实收}", takeMoneyF)
    // 找零
    print = print.replace("#{找零}", changeMoneyF)
    // 存零
    print = print.replace("#{存零}", changeSaveF)

    // 已付款
    val havePay: String
    val shouldPay: String
    // With positive payments, "#{尾款}" and "#{待支付}" get payAmount minus paid and "#{已付}" and
    // "#{已支付}" get the paid sum, e.g. 160 and 50 give 110 and 50; otherwise paid prints zero and
    // outstanding prints payAmount.
    if (paymentAmount.signum() > 0) {
        shouldPay = if (isMeiTuan) {
            ""
        } else DecimalUtil.formatPrintAmount(DecimalUtil.dcm2AmountString(payAmount.subtract(paymentAmount)))
        print = print.replace("#{尾款}", shouldPay)
        havePay = if (isMeiTuan) {
            ""
        } else DecimalUtil.formatPrintAmount(DecimalUtil.dcm2AmountString(paymentAmount))
        print = print.replace("#{已付}", havePay)
        print = print.replace("#{已支付}", havePay)
        print = print.replace("#{待支付}", shouldPay)
    } else {
        havePay = if (isMeiTuan) {
            ""
        } else DecimalUtil.dcm2AmountString(BigDecimal.ZERO)
        shouldPay = if (isMeiTuan) {
            ""
        } else payAmountF
        print = print.replace("#{已付}", havePay)
        print = print.replace("#{尾款}", shouldPay)
        print = print.replace("#{已支付}", havePay)
        print = print.replace("#{待支付}", if (isMeiTuan) "" else payAmountF)
    }
    // 总件数
    val cntT = getResourceString(
        R.string.buy_count_cnt,
        DecimalUtil.dcm2String(ticketItemCnt)
    )
    print = print.replace("#{总件数}", cntT)

    // 含税总计
    val totalOriginalMoneyWithTaxF2 = if (isMeiTuan) {
        ""
    } else DecimalUtil.formatPrintAmount(totalOriginalMoneyWithTaxF)
    print = print.replace("#{含税总计}", totalOriginalMoneyWithTaxF2)

    // 整单折扣
    val ticketDiscountRate =
        DecimalUtil.dcm2String(ClickUtil.toDiscountPercent(ticketFromCon.discount))
    // The discount rate from ClickUtil.toDiscountPercent is printed with a "%" sign after it.
    var ticketDiscount = ticketDiscountRate + "%"
    if (isMeiTuan) {
        ticketDiscount = ""
    }
    print = print.replace("#{整单折扣}", ticketDiscount)

    // 节省金额
    if (print.contains("#{节省金额}")) {
        // The savings base is payAmount rounded: with balanceWipePayMethods configured, by
        // roundByPayment when a rounding payment exists, else scaleAmount; without them,
        // roundAmount.
        val savings: BigDecimal = if (CollectionUtil.notEmpty(AppConfig.balanceWipePayMethods)) {
            if (StringUtil3.hasRoundingPayment(sdkTicketPayments)) {
                StringUtil3.roundByPayment(payAmount)
            } else {
                DecimalUtil.scaleAmount(payAmount)
            }
        } else {
            DecimalUtil.roundAmount(payAmount)
        }
        // Savings are originalAmount minus the base, plus tax when AppConfig.taxIncluded is off,
        // service fee, tip, and surcharge when the first payment has code -205 or hasTyroCode;
        // e.g. 120, base 100, service fee 5 give 25.
        var noPromotionMoney =
            originalAmount.subtract(savings)
        if (!AppConfig.taxIncluded && tax != null && tax.compareTo(BigDecimal.ZERO) != 0) {
            noPromotionMoney = noPromotionMoney.add(tax)
        }
        if (serviceFee != null && serviceFee.compareTo(BigDecimal.ZERO) != 0) {
            noPromotionMoney = noPromotionMoney.add(serviceFee)
        }
        if (tip != null && tip.compareTo(BigDecimal.ZERO) != 0) {
            noPromotionMoney = noPromotionMoney.add(tip)
        }
        if (CollectionUtil.notEmpty(ticket.sdkTicketpayments)) {
            val payMethodCode = ticket.sdkTicketpayments[0].payMethodCode
            if (payMethodCode == -205 || hasTyroCode(payMethodCode)) {
                if (surchargeAmount != null) {
                    noPromotionMoney = noPromotionMoney.add(surchargeAmount)
                }
            }
        }
        var noPromotionMoneyF =
            DecimalUtil.dcm2AmountString(noPromotionMoney)
        val webOriginalOrderSource = ticket.webOriginalOrderSource
        val isUseWeChatFlashPayment =
            !TextUtils.isEmpty(webOriginalOrderSource) && OrderSourceUtils.isWeChatFlashPayment(
                webOriginalOrderSource
            )
        // Tickets from a WeChat flash payment source print the savings blank.
        if (isUseWeChatFlashPayment) noPromotionMoneyF = ""
        var noPromotionMoneyF2 = DecimalUtil.formatPrintAmount(noPromotionMoneyF)
        if (isMeiTuan) {
            noPromotionMoneyF2 = ""
        }
        print = print.replace("#{节省金额}", noPromotionMoneyF2)
        // "#{优惠金额}" is replaced only inside this block, so a template using it without "#{节省金额}"
        // keeps the placeholder.
        print = print.replace("#{优惠金额}", noPromotionMoneyF2)
    }
    // 支付优惠
    if (print.contains("#{支付优惠}")) {
        // Each payment with a positive couponFee adds "name -fee，", and the trailing full-width
        // comma is trimmed; with none the placeholder is blanked.
        val paymentCoupon = StringBuilder(32)
        val sdkTicketPaymentList = ticket.sdkTicketpayments
        if (sdkTicketPaymentList != null) {
            for (payment in sdkTicketPaymentList) {
                val couponFee = payment.couponFee
                if (couponFee != null && couponFee.compareTo(BigDecimal.ZERO) > 0) {
                    val payMethodName = getPayMethodName(payment)
                    paymentCoupon.append(payMethodName)
                        .append(" -")
                        .append(DecimalUtil.dcm2AmountString(couponFee))
                        .append("，")
                }
            }
        }
        if (paymentCoupon.isNotEmpty()) {
            paymentCoupon.deleteCharAt(paymentCoupon.length - 1)
            val couponFeeF = if (isMeiTuan) {
                ""
            } else {
                paymentCoupon.toString()
            }
            print = print.replace("#{支付优惠}", couponFeeF)
        } else {
            print = print.replace("#{支付优惠}", "")
        }
    }
    // 整单抹零
    val rounding = ticketFromCon.rounding
    if (rounding != null) {
        // When isCeilingZero is true the rounding is printed negated; a null rounding prints "0".
        val isCeilingZero = ClickUtil.isCeilingZero()
        val r: String
        r = if (isCeilingZero) {
            if (isMeiTuan) "" else {
                DecimalUtil.dcm2PrintString(rounding.negate())
            }
        } else {
            if (isMeiTuan) "" else {
                DecimalUtil.dcm2PrintString(rounding)
            }
        }
        print = print.replace("#{整单抹零}", r)
    } else {
        print = print.replace(
            "#{整单抹零}",
            if (isMeiTuan) "" else {
                "0"
            }
        )
    }
    // fillRollbackDebt runs last, on the fully filled text.
    return fillRollbackDebt(ticket, print)
}

internal fun calcDebtUsedAmount(ticket: Ticket): BigDecimal {
    // A main payment with a positive amount gives its credit used amount plus that amount, e.g. 30
    // + 20 = 50. Otherwise arrears plus the special payment sum when that sum is positive, else
    // arrears alone when positive, else 0.
    val payment = pickMainPayment(ticket)

    if (payment != null) {
        val paymentAmount = payment.amount ?: BigDecimal.ZERO
        if (paymentAmount > BigDecimal.ZERO) {
            val usedAmount = payment.paymentContent?.creditPaymentContent?.usedAmount ?: BigDecimal.ZERO
            return usedAmount + paymentAmount
        }
    }
    val debtAmount = ticket.getDebtAmount()
    val arrearAmount = ticket.getArrearsAmount()

    return if (debtAmount > BigDecimal.ZERO) {
        arrearAmount + debtAmount
    } else if (arrearAmount > BigDecimal.ZERO) {
        arrearAmount
    } else {
        BigDecimal.ZERO
    }
}

fun PrintJob.fillTemplate(ticket: Ticket, danHao: String?, printStr1: String): String {

    var printStr = printStr1
    val sdkTicket = ticket.sdkTicket

    // A null orderSource counts as not isMeiTuan.
    val isMeiTuan = ticket.orderSource?.contains("美团") == true


    // pickupType 1 and 2 map to fixed literals and other positive values to ""; zero or less uses
    // the delivery type name, or "" without one.
    val pickUpTypeName: String = if (ticket.pickupType > 0) {
        when (ticket.pickupType) {
            1 -> "自提"
            2 -> "配送"
            else -> ""
        }
    } else {
        val sdkTicketDeliveryType = sdkTicket.sdkTicketDeliveryType
        if (sdkTicketDeliveryType != null) sdkTicketDeliveryType.name else ""
    }

    printStr = printStr.replace("#{点送方式}", pickUpTypeName)
    printStr = printStr.replace("#{单号}", danHao ?: "")
    val ticketUid = sdkTicket.uid.toString()
    printStr = printStr.replace("#{ticketuid}", ticketUid)
    printStr = printStr.replace("#{ticketUid}", ticketUid)
    printStr = printStr.replace("#{单据号}", ticket.sdkTicket.sn ?: "")
    printStr = printStr.replace("#{牌号}", ticket.markNO ?: "")

    // 没有取餐码时使用牌号
    ticket.daySeq?.let {
        // Only a null daySeq falls back to markNO; an empty daySeq is still printed as is.
        printStr = printStr.replace("#{取餐码}", it)
    } ?: run {
        printStr = printStr.replace("#{取餐码}", ticket.markNO ?: "")
    }
    val ticketSn = ticket.sdkTicket.webOrderNo
    // A non-empty webOrderNo fills "#{流水号}", otherwise the ticket sn.
    if (!TextUtils.isEmpty(ticketSn)) {
        printStr = printStr.replace("#{流水号}", ticketSn ?: "")
    } else {
        printStr = printStr.replace("#{流水号}", ticket.sdkTicket.sn ?: "")
    }

    // The payment summary is built only when a payment placeholder is present; the second variant
    // prints coupon selling prices.
    if (printStr.contains("#{支付方式}") || printStr.contains("#{付款方式}")) {
        val paymentInfo = getPaymentSummary(ticket, false)
        printStr = printStr.replace("#{支付方式}", if (isMeiTuan) "" else paymentInfo)
            .replace("#{付款方式}", if (isMeiTuan) "" else paymentInfo)
    }
    if (printStr.contains("#{支付方式券售价}")) {
        val paymentInfo2 = getPaymentSummary(ticket, true)
        printStr = printStr.replace("#{支付方式券售价}", if (isMeiTuan) "" else paymentInfo2)
    }

    val cashier = sdkTicket.sdkCashier
    // A missing cashier blanks the name and job number placeholders.
    printStr = printStr.replace("#{收银员}", if (cashier == null) "" else cashier.name)
    printStr = printStr.replace("#{收银员姓名}", if (cashier == null) "" else cashier.name)
    printStr = printStr.replace("#{收银员工号}", if (cashier == null) "" else cashier.jobNumber)
    printStr = printStr.replace("#{下单人员姓名}", ticket.orderOperationName ?: "")

    var datetime = sdkTicket.datetime
    var tempPrintTime = sdkTicket.datetime

    //网络订单的下单时间显示为平台下单时间
    if (!TextUtils.isEmpty(sdkTicket.webOrderNo)) {
        // Web orders show the order time from the cached takeout record when one exists.
        val order = TakeoutOrderDao.getInstance().findByOrderNo(sdkTicket.webOrderNo)
        if (order != null) {
            datetime = DateUtil.formatDateTime(order.datetime)
        }
    }
    //挂单打印时间
    val orderTime = if (ticket.isHangReceipt == 1) {
        // Hang receipts (isHangReceipt 1) show hangDatetime, else inStoreTime, else the sale time,
        // and tempPrintTime follows the same choice for the duration.
        if (StringUtil2.isNotNullOrEmpty(ticket.hangDatetime)) {
            tempPrintTime = ticket.hangDatetime
            ticket.hangDatetime
        } else if (StringUtil2.isNotNullOrEmpty(ticket.inStoreTime)) {
            tempPrintTime = ticket.inStoreTime
            ticket.inStoreTime
        } else {
            datetime
        }
    } else {
        datetime
    }

    // orderTime and datetime are force-unwrapped, so a ticket without a datetime throws here.
    printStr = printStr.replace("#{下单时间}", orderTime!!)
    printStr = printStr.replace("#{销售时间}", datetime!!)
    printStr = printStr.replace("#{结账时间}", sdkTicket.datetime)
    printStr = printStr.replace("#{时间}", sdkTicket.datetime)
    printStr = printStr.replace("#{打印时间}", DateUtil.getDateTimeStr())
    printStr = printStr.replace("#{预约时间}", ticket.reservationTime ?: "")
    printStr = printStr.replace("#{到店时间}", ticket.inStoreTime ?: "")
    // A null or non-positive peopleNum prints the null_str resource for both people placeholders.
    if (sdkTicket.peopleNum != null && sdkTicket.peopleNum > 0) {
        printStr = printStr.replace("#{人数}", sdkTicket.peopleNum.toString())
        printStr = printStr.replace("#{就餐人数}", sdkTicket.peopleNum.toString())
    } else {
        printStr = printStr.replace("#{人数}", getResourceString(R.string.null_str))
        printStr = printStr.replace("#{就餐人数}", getResourceString(R.string.null_str))
    }
    // The duration runs between the ticket datetime, or now when it is empty, and tempPrintTime;
    // negative results become 0. For non-hang tickets both ends are the ticket datetime, so the
    // duration is 0.
    val day =
        DateUtil.getTimeDifference(
            if (StringUtil2.isNotNullOrEmpty(sdkTicket.datetime)) {
                DateUtil.formatDateTime(sdkTicket.datetime)
            } else {
                DateUtil.getDateTimeStr()
            },
            DateUtil.formatDateTime(tempPrintTime)
        )
    printStr = printStr.replace(
        "#{就餐时长}", DateUtil.formatDuration(if (day < 0) 0 else day)
    )
    // The order source, unused-placeholder, balance-log and cashier-name passes run in this order
    // on the partly filled text.
    printStr = fillOrderSource(ticket, printStr)
    printStr = removeUnusedPlaceholders(printStr)
    printStr = fillBalanceUsedLog(ticket, printStr)

    printStr = replaceCashierNames(
        ticket,
        printStr
    )

    printStr = printStr.replace("#{退菜原因}", ticket.dishDelReason ?: "")

    return printStr
}

fun fillOrderSource(ticket: Ticket, printStr1: String): String {
    // Looking up the day sequence can store it on the ticket as a side effect.
    val ticketDaySeq = getTicketDaySeq(ticket)
    var printStr = printStr1
    printStr = printStr.replace("#{派单序号}", ticketDaySeq ?: "")
    printStr = printStr.replace("#{预约时间}", ticket.reservationTime ?: "")
    printStr = printStr.replace("#{外卖平台}", ticket.orderSource ?: "")
    // A null orderSource prints "【POS】"; any other source is wrapped in the same brackets.
    printStr = printStr.replace("#{订单来源}", if (ticket.orderSource == null) "【POS】" else "【${ticket.orderSource}】")
    val isMeiTuan = ticket.orderSource?.contains("美团") == true
    // When isMeiTuan is true, tax and service fee placeholders are blanked as in
    // fillPrintPlaceholders.
    if (isMeiTuan) {
        printStr = printStr.replace("#{税费}", "")
        printStr = printStr.replace("#{服务费}", "")
    }
    if (printStr.contains("#{平台包销}")) {
        // Only guaranteedOrder 1 with an orderSource equal to the order_source_jingdong resource
        // prints the jingdong_zhenxuan resource; otherwise the placeholder is blanked.
        printStr = if (ticket.guaranteedOrder == 1 && StringUtil3.getString(R.string.order_source_jingdong) == ticket.orderSource) {
            printStr.replace("#{平台包销}", StringUtil3.getString(R.string.jingdong_zhenxuan))
        } else {
            printStr.replace("#{平台包销}", "")
        }
    }
    return printStr
}

internal fun getValidPayments(ticket: Ticket): List<SdkTicketPayment> {
    val payments = ticket.sdkTicketpayments
    // Keeps the payments that isSpecialPayMethod accepts in their original order; null or empty
    // payments give an empty list.
    if (payments.isNullOrEmpty()) return emptyList()

    val tempList = arrayListOf<SdkTicketPayment>()
    for (payment in payments) {
        if (payment.isSpecialPayMethod()) {
            tempList.add(payment)
        }
    }
    return tempList
}

//从支付方式中选择一个主支付
private fun pickMainPayment(ticket: Ticket): SdkTicketPayment? {
    val validPayments = getValidPayments(ticket)

    if (validPayments.isEmpty()) return null

    // Priority order: a payment with a credit consumer name, then one with a positive amount, then
    // one with a positive credit used amount, else the first valid payment.
    return validPayments.firstOrNull { payment ->
        !payment.paymentContent?.creditPaymentContent?.creditConsumerName.isNullOrEmpty()
    } ?: validPayments.firstOrNull { payment ->
        (payment.amount ?: BigDecimal.ZERO) > BigDecimal.ZERO
    } ?: validPayments.firstOrNull { payment ->
        (payment.paymentContent?.creditPaymentContent?.usedAmount ?: BigDecimal.ZERO) > BigDecimal.ZERO
    } ?: validPayments.first()
}
