@file:JvmName("PrintTemplate")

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

//替换网络订单单项模板参数
fun PrintJob.formatWebOrderItem(sdkSocketOrderItem: Item, printStr: String?): String {
    var printStr = printStr
    val productAmount = sdkSocketOrderItem.productTotalAmount
    // Holds the formatted line total, which fills #{总价} below.
    val productName = DecimalUtil.dcm2PriceString(productAmount)
    val productQty = sdkSocketOrderItem.productQuantity
    val tags = TagUtil.toProductAttributes(sdkSocketOrderItem.attributes)
    // Attribute placeholders are filled before taste and remark are built from the same tags.
    printStr = replaceTagPrint(printStr, tags)

    //口味
    val tasteStr = RamStatic.getWebOrderTagPrintStr(tags, false).toString()
    // The taste slot is blanked only when both the comment and the taste text are empty. Otherwise
    // the comment comes first, followed by a full-width comma and the tastes. For example, comment
    // "少辣" with taste "加冰" prints "少辣，加冰".
    if (TextUtils.isEmpty(sdkSocketOrderItem.comment) && TextUtils.isEmpty(tasteStr)) {
        printStr = clearPlaceholder(printStr, "#{口味}")
    } else {
        val newSb1 = StringBuilder()
        newSb1.append(if (TextUtils.isEmpty(sdkSocketOrderItem.comment)) "" else "${sdkSocketOrderItem.comment}，").append(tasteStr)
        printStr = printStr.replace("#{口味}", newSb1.toString())
    }
    //备注
    val comments1 = RamStatic.getWebOrderTagPrintStr(tags).toString()
    if (TextUtils.isEmpty(sdkSocketOrderItem.comment) && TextUtils.isEmpty(comments1)) {
        printStr = clearPlaceholder(printStr, "#{备注}")
    } else {
        var comments = sdkSocketOrderItem.comment
        if (!TextUtils.isEmpty(comments))
            // Line breaks are stripped from the comment for the remark slot only, so it stays on
            // one printed row. The taste slot above keeps the comment unchanged.
            comments = comments.replace("\n", "")
        val newSb2 = StringBuilder()
        newSb2.append(if (TextUtils.isEmpty(comments)) "" else "$comments，").append(comments1)
        printStr = printStr!!.replace("#{备注}", newSb2.toString())
    }
    // Web orders never print a guider. The five per-unit price slots all get the line total
    // divided by quantity. For example, a total of 30 with quantity 3 prints 10 in each.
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
    val markNoText = markNo ?: ""
    // When the template disables table numbers, the restaurant tables are ignored. daySeq wins if
    // present, otherwise the mark number or its fallback is used.
    if (clientPrintTemplateMetaData != null && clientPrintTemplateMetaData.globalSettings != null && clientPrintTemplateMetaData.globalSettings.isNotPrintTableNo) {
        val tableNoText = daySeq ?: getMarkNoOrDefault(markNoText, sn)
        return tableNoText
    } else {
        val tableNoText: String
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
    var printStr = printStr
    // Every argument is asserted with !!, so any null throws instead of printing an empty slot.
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
    return "${ApiConfig.webBaseUrl}invoice/Home/abroad?account=${RamStatic.loginAccount.account}&ticketSn=${sdkTicket.sn}"
}

fun getMyInvoiceUrl(ticket: Ticket): String {

    val sdkTicket = ticket.sdkTicket
    // A web order number, when present, identifies the invoice instead of the ticket sn.
    val param = if (StringUtil2.isNotNullOrEmpty(sdkTicket.webOrderNo))
        "&webOrderNo=${sdkTicket.webOrderNo}"
    else
        "&ticketSn=${sdkTicket.sn}"
    return "${ApiConfig.webBaseUrl}invoice/Home/MyInvoice?account=${RamStatic.loginAccount.account}${param}"
}

//获取订单的台号
fun getTicketTableText(ticket: Ticket): String {
    var markNO = ticket.markNO
    var ticketSn = ticket.sdkTicket.sn
    val tables = ticket.sdkRestaurantTables
    if (tables != null && tables.isNotEmpty()) {
        // This sorts the ticket's own table list in place, so same-area tables sit together. Each
        // area name is printed only when it changes. For example, A/1, A/2, B/3 gives "A1,2,B3".
        Collections.sort(tables)
        var lastArea: String? = null
        val total = tables.size
        val sb = StringBuilder(32)
        for (i in 0 until total) {
            val table = tables[i]
            var aeraName = table.restaurantAreaName
            // A missing area name is looked up by area uid. It becomes empty if no area row
            // exists.
            if (aeraName == null || aeraName == "") {
                val areaUid = table.restaurantAreaUid
                val areaList = AreaDao.getInstance().queryAreas("uid=?", arrayOf(areaUid.toString() + ""))
                aeraName = if (null == areaList || areaList.isEmpty()) "" else areaList[0].name
            }
            if (i == 0 || lastArea != aeraName) {
                sb.append(aeraName)
                lastArea = aeraName
            }
            sb.append(table.name)
            sb.append(",")
        }
        if (sb.isNotEmpty()) sb.deleteCharAt(sb.length - 1)
        Logger.i("SBSBSBSBSSB:$sb")
        markNO = sb.toString()
    } else {
        // With no tables, an empty or "0" mark number falls back to the last 4 characters of the
        // sn.
        markNO = if (markNO == null || markNO == "" || markNO == "0") StringUtil2.getLastChars(ticketSn, 4) else markNO
    }
    return markNO
}

private fun PrintJob.getMarkNoOrDefault(markNo: String, sn: String?): String {
    return when {
        // "0" counts as no mark number. Only code-type printers fall back to the sn tail; all
        // others print the null_str resource.
        TextUtils.isEmpty(markNo) || markNo.equals("0") -> when {
            AppConfig.isPrinterTypeCode -> if (null != sn) StringUtil2.getLastChars(sn, 4) else getResourceString(StringRes2.null_str)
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
    // shelfLife * 86400 is multiplied as Int before widening to Long, so it holds only up to 24855
    // days. For example, 3 days adds 259,200,000 ms to now.
    val shelfLifeTime = System.currentTimeMillis() + shelfLife * 86400 * 1000L
    return DateUtil.formatDate(shelfLifeTime)
}

/**
 * 若当前订单发生过退款，获取原交易订单。
 *
 * @return 原交易订单，查找不到返回null
 */
private fun Ticket.getSellTicket(): Ticket? {
    // A sell-ticket uid of 0 or less means this is not a refund ticket.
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
            // For a refund in exchange mode, amounts print with a minus sign. That applies to a
            // lone payment, or to every payment except a last -119 payment smaller than the ticket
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
                if (payment.isCoupon()) {
                    var couponAmount: BigDecimal
                    if (CollectionUtil.isNotEmpty(ticket.usePrepareCoupons)) {
                        couponAmount = sumPrepareCouponDiscount(ticket.usePrepareCoupons)
                    } else {
                        couponAmount = sumPrepareCouponV2Discount(ticket.usePrepareCouponV2s)
                    }
                    // The coupon sum is written into the payment object held by the ticket, not
                    // into a local value.
                    payment.amount = payment.amount.add(couponAmount)
                }
                // With useCouponSellPrice, coupon and -201 payments show their selling price, or 0
                // if it has none. This replaces the amount computed above.
                if (useCouponSellPrice && (payment.isCoupon() || (payment.payMethodCode != null && payment.payMethodCode == -201))) {
                    // 若支付方式为优惠券，优先显示替换金额，若无则显示为0.
                    if (payment.getPaySellingPrice() == null) {
                        payment.amount = BigDecimal.ZERO
                    } else {
                        payment.amount = payment.paySellingPrice
                    }
                }
                var orderPayment = ticket.sdkTicket
                var payPrice = payment.amount
                // The payment discount is added only to the printed figure; payment.amount keeps
                // its value.
                if (PayMethodCategory.DiscountCalculator.hasPaymentDiscount(payment.payMethodCode)) {
                    // 该支付方式需计入订单的支付优惠金额
                    payPrice = payPrice.add(ticket.paymentDiscountAmount)
                }

                if (changePayMethod && (size == 1 || i < size - 1)) {
                    sb.append(payMethodStr).append(":").append(AppHelper.currencySymbol).append("-").append(DecimalUtil.formatDisplayString(DecimalUtil.dcm2AmountString(payPrice))).append(",")
                } else {
                    sb.append(payMethodStr).append(":").append(AppHelper.currencySymbol).append(DecimalUtil.formatDisplayString(DecimalUtil.dcm2AmountString(payPrice))).append(",")
                }
            }
            // Points converted to money print as one more entry, and only when above zero.
            val newPointExchangeAmount = ticket.appliedMoneyFromCustomerPoint
            if (newPointExchangeAmount != null && newPointExchangeAmount.compareTo(BigDecimal.ZERO) > 0) {
                sb.append(getResourceString(StringRes2.point_ex_money_str)).append(AppHelper.currencySymbol).append(newPointExchangeAmount).append(",")
            }
            // Drops the trailing comma. The builder is never empty here because the payment list
            // is not empty.
            realPayMethodStr = sb.substring(0, sb.length - 1);
        }
    }
    return realPayMethodStr
}

//获取支付方式显示文字
fun getPayMethodName(payment: SdkTicketPayment): String {
    var displayName = payment.payMethod
    // Codes match case-insensitively, and both JD codes map to the same label.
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
    } else if (!OnlinePayApi.isLandiErpPayMethod(payment.payMethodCode!!)) {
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
private fun getGuiderNames(guiders: List<SdkGuider>?): String {
    var stringBuilder = StringBuilder()
    if (CollectionUtil.isNotEmpty(guiders)) {
        for (guider in guiders!!) {
            stringBuilder.append(guider.name).append(",")
        }
        var value = stringBuilder.toString()
        // Removes the trailing comma after the last name.
        value = value.substring(0, stringBuilder.toString().length - 1)
        return value;
    } else {
        return ""
    }
}

//获取商品单位
fun PrintJob.getProductUnitName(product: SdkProduct?): String {
    product?.let {
        val baseUnitName = product.baseUnit?.syncProductUnit?.name
        if (it.isWeighting) {
            when {
                // A weighed product uses a unit name only if isBaseUnitName accepts it; otherwise
                // it gets the scale unit.
                !TextUtils.isEmpty(baseUnitName) && isBaseUnitName(baseUnitName) -> return baseUnitName ?: ScaleBarcodeUtil.getScaleUnitName()
                !TextUtils.isEmpty(product.baseUnitName) && isBaseUnitName(product.baseUnitName) -> return product.baseUnitName ?: ScaleBarcodeUtil.getScaleUnitName()
                else -> return ScaleBarcodeUtil.getScaleUnitName()
            }
        } else {
            when {
                !TextUtils.isEmpty(baseUnitName) -> return baseUnitName ?: ""
                !TextUtils.isEmpty(it.baseUnitName) -> return it.baseUnitName ?: ""
            }
        }
    }
    // Reached for a null product or a non-weighed product without any unit name.
    return getResourceString(StringRes2.cnt_fen)
}

//获取订单最后四位序列号
fun PrintJob.getSnLast4(ticket: Ticket?): String = if (ticket != null) {
    val sn = ticket.sdkTicket.sn
    when {
        // An sn shorter than 4 characters prints null_str, while a null ticket yields an empty
        // string.
        StringUtil2.isNullOrEmpty(sn) || sn.length < 4 -> getResourceString(StringRes2.null_str)
        else -> sn.substring(sn.length - 4)
    }
} else ""

/**
 * defaultStr is returned for a null or empty table list. The two functions below behave the same
 * way.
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
