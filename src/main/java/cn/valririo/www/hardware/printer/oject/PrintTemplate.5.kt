package cn.valririo.www.hardware.printer.oject

import android.text.TextUtils
import cn.valririo.www.mo.Ticket
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.StringUtil2
import cn.valririo.www.util.StringUtil3
import cn.valririo.www.vo.SdkTicketPayment
import app.db.TakeoutOrderDao
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import java.math.BigDecimal

/**
 * With a main payment of positive amount, returns its used amount plus amount (used 30, amount 20
 * gives 50). Otherwise falls back to debt plus arrears when debt is positive, arrears alone when
 * only arrears is positive, else zero.
 */
private fun calcDebtUsedAmount(ticket: Ticket): BigDecimal {
    val payment = pickMainPayment(ticket)

    if (payment != null) {
        val paymentAmount = payment.amount ?: BigDecimal.ZERO
        if (paymentAmount > BigDecimal.ZERO) {
            val usedAmount = payment.paymentContent?.creditPaymentContent?.usedAmount ?: BigDecimal.ZERO
            return usedAmount + paymentAmount
        }
    }
    val debtAmount = getDebtAmount(ticket)
    val arrearAmount = getArrearsAmount(ticket)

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

    val isMeiTuan = ticket.orderSource?.contains("美团") == true


    // A positive pickup type wins even when it is not 1 or 2, giving an empty name rather than
    // falling back to the delivery type.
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
        printStr = printStr.replace("#{取餐码}", it)
    } ?: run {
        printStr = printStr.replace("#{取餐码}", ticket.markNO ?: "")
    }
    val ticketSn = ticket.sdkTicket.webOrderNo
    if (!TextUtils.isEmpty(ticketSn)) {
        printStr = printStr.replace("#{流水号}", ticketSn ?: "")
    } else {
        printStr = printStr.replace("#{流水号}", ticket.sdkTicket.sn ?: "")
    }

    // The summary is built only when a placeholder needs it; Meituan orders print it blank.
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
    printStr = printStr.replace("#{收银员}", if (cashier == null) "" else cashier.name)
    printStr = printStr.replace("#{收银员姓名}", if (cashier == null) "" else cashier.name)
    printStr = printStr.replace("#{收银员工号}", if (cashier == null) "" else cashier.jobNumber)
    printStr = printStr.replace("#{下单人员姓名}", ticket.orderOperationName ?: "")

    var datetime = sdkTicket.datetime
    var tempPrintTime = sdkTicket.datetime

    //网络订单的下单时间显示为平台下单时间
    if (!TextUtils.isEmpty(sdkTicket.webOrderNo)) {
        val order = TakeoutOrderDao.getInstance().findByOrderNo(sdkTicket.webOrderNo)
        if (order != null) {
            datetime = DateUtil.formatDateTime(order.datetime)
        }
    }
    //挂单打印时间
    val orderTime = if (ticket.isHangReceipt == 1) {
        if (StringUtil2.isStringValueOK(ticket.hangDatetime)) {
            tempPrintTime = ticket.hangDatetime
            ticket.hangDatetime
        } else if (StringUtil2.isStringValueOK(ticket.inStoreTime)) {
            tempPrintTime = ticket.inStoreTime
            ticket.inStoreTime
        } else {
            datetime
        }
    } else {
        datetime
    }

    // Throws if both the ticket and platform order times are null.
    printStr = printStr.replace("#{下单时间}", orderTime!!)
    printStr = printStr.replace("#{销售时间} ", datetime!!)
    printStr = printStr.replace("#{结账时间}", sdkTicket.datetime)
    printStr = printStr.replace("#{时间}", sdkTicket.datetime)
    printStr = printStr.replace("#{打印时间}", DateUtil.getDateTimeStr())
    printStr = printStr.replace("#{预约时间}", ticket.reservationTime ?: "")
    printStr = printStr.replace("#{到店时间}", ticket.inStoreTime ?: "")
    if (sdkTicket.peopleNum != null && sdkTicket.peopleNum > 0) {
        printStr = printStr.replace("#{人数}", sdkTicket.peopleNum.toString())
        printStr = printStr.replace("#{就餐人数}", sdkTicket.peopleNum.toString())
    } else {
        printStr = printStr.replace("#{人数}", getResourceString(R.string.null_str))
        printStr = printStr.replace("#{就餐人数}", getResourceString(R.string.null_str))
    }
    // Measured from the checkout time, or now when that is invalid, to the chosen print time; a
    // negative difference is clamped to zero.
    val day =
        DateUtil.getTimeDifference(
            if (StringUtil2.isStringValueOK(sdkTicket.datetime)) {
                DateUtil.normalizeDateTime(sdkTicket.datetime)
            } else {
                DateUtil.getDateTimeStr()
            },
            DateUtil.normalizeDateTime(tempPrintTime)
        )
    printStr = printStr.replace(
        "#{就餐时长}", DateUtil.formatDuration(if (day < 0) 0 else day)
    )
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
    val ticketDaySeq = getTicketDaySeq(ticket)
    var printStr = printStr1
    printStr = printStr.replace("#{派单序号}", ticketDaySeq ?: "")
    printStr = printStr.replace("#{预约时间}", ticket.reservationTime ?: "")
    printStr = printStr.replace("#{外卖平台}", ticket.orderSource ?: "")
    // A ticket with no source is labelled as a POS order.
    printStr = printStr.replace("#{订单来源}", if (ticket.orderSource == null) "【POS】" else "【${ticket.orderSource}】")
    val isMeiTuan = ticket.orderSource?.contains("美团") == true
    if (isMeiTuan) {
        printStr = printStr.replace("#{税费}", "")
        printStr = printStr.replace("#{服务费}", "")
    }
    if (printStr.contains("#{平台包销}")) {
        // Filled only for guaranteed orders whose source is the JD platform string; otherwise the
        // placeholder is cleared.
        printStr = if (ticket.guaranteedOrder == 1 && StringUtil3.getString(R.string.order_source_jingdong) == ticket.orderSource) {
            printStr.replace("#{平台包销}", StringUtil3.getString(R.string.jingdong_zhenxuan))
        } else {
            printStr.replace("#{平台包销}", "")
        }
    }
    return printStr
}

/**
 * Keeps only payments flagged as special pay methods; a null or empty payment list gives an empty
 * list.
 */
private fun getValidPayments(ticket: Ticket): List<SdkTicketPayment> {
    val payments = ticket.sdkTicketpayments
    if (payments.isNullOrEmpty()) return emptyList()

    val tempList = arrayListOf<SdkTicketPayment>()
    for (payment in payments) {
        if (payment.isSpecialPayMethod) {
            tempList.add(payment)
        }
    }
    return tempList
}

//从支付方式中选择一个主支付
private fun pickMainPayment(ticket: Ticket): SdkTicketPayment? {
    val validPayments = getValidPayments(ticket)

    if (validPayments.isEmpty()) return null

    // Priority order: first payment naming a credit consumer, then one with a positive amount,
    // then one with a positive used amount, else the first. The list is non-empty here, so this
    // never returns null.
    return validPayments.firstOrNull { payment ->
        !payment.paymentContent?.creditPaymentContent?.creditConsumerName.isNullOrEmpty()
    } ?: validPayments.firstOrNull { payment ->
        (payment.amount ?: BigDecimal.ZERO) > BigDecimal.ZERO
    } ?: validPayments.firstOrNull { payment ->
        (payment.paymentContent?.creditPaymentContent?.usedAmount ?: BigDecimal.ZERO) > BigDecimal.ZERO
    } ?: validPayments.first()
}
