package cn.valririo.www.hardware.printer.oject

import android.text.TextUtils
import app.bridge.OrderSourceUtils
import cn.leapad.valririo.sync.entity.SyncProductProduceCipher
import cn.valririo.www.mo.Ticket
import cn.valririo.www.util.ClickUtil
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.DeviceUtil
import cn.valririo.www.util.StringUtil2
import cn.valririo.www.util.StringUtil3
import cn.valririo.www.vo.PrintDayNo
import cn.valririo.www.vo.web_order.ProductOrderAndItems
import app.config.AppConfig
import app.db.CipherGroupDao
import app.db.PrintDayNoDao
import app.db.TakeoutOrderDao
import model.hasTyroCode
import print.receipt.DayNoGenerator
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import java.math.BigDecimal

// Appends the cipher of every group the given ciphers belong to, each followed by a comma
private fun appendGroupCiphers(cipherSb: StringBuilder, ciphers: List<SyncProductProduceCipher>) {
    val sb = StringBuilder(64)
    for (cipher in ciphers) {
        sb.append("'").append(cipher.cipherGroupUid).append("',")
    }
    // Empty input issues no query. Otherwise the trailing comma is removed so the IN list stays
    // valid.
    if (sb.isNotEmpty()) {
        sb.deleteCharAt(sb.length - 1)
        // Each group uid is quoted, e.g. 'a','b'.
        val cipherGroups = CipherGroupDao.query("groupUid IN($sb)", null)
        if (cipherGroups.isNotEmpty()) {
            for (group in cipherGroups) {
                cipherSb.append(group.cipher).append(',')
            }
        }
    }
}

/**
 * Returns the day number already stored for this ticket, so reprints show the same number. Only
 * when none is stored is a new one generated and saved.
 */
fun getDayNo2(ticket: Ticket): String {
    val printDayNo = PrintDayNo()
    val sdkTicket = ticket.sdkTicket
    if (sdkTicket != null) {
        printDayNo.ticketUid = sdkTicket.uid
        printDayNo.webOrderNo = sdkTicket.webOrderNo
    }
    printDayNo.hangReceiptUid = ticket.sellTicketUid
    val printDayNoDao = PrintDayNoDao
    // Lookup key combines ticket uid, web order number and hang receipt uid.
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
    // Orders whose source contains this marker get every money placeholder replaced with an empty
    // string. The values are still computed so the rest of the flow stays the same.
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
        for (payment in sdkTicketPayments) {
            paymentAmount = paymentAmount.add(payment.amount)
        }
    }
    // Coupons from usePrepareCoupons take precedence; the V2 list is summed only when that list is
    // empty.
    val prepareCouponDiscountAmount: BigDecimal
    if (CollectionUtil.notEmpty(ticket.usePrepareCoupons)) {
        prepareCouponDiscountAmount = sumPrepareCouponDiscount(ticket.usePrepareCoupons)
    } else {
        prepareCouponDiscountAmount = sumPrepareCouponV2Discount(ticket.usePrepareCouponV2s)
    }

    // 总计
    var amountF = DecimalUtil.formatPrintAmount(DecimalUtil.dcm2AmountString(originalAmount))
    // 总数
    val dealpd = DecimalUtil.dcm2String(allNum)
    // 应收
    var payAmount = ticketFromCon.totalAmount.add(prepareCouponDiscountAmount)
        .add(discountAmount)
    // Payments below the amount due are added back and the payment discount removed again. E.g.
    // total 80, coupon 10, discount 5 gives 95; with 30 already paid it becomes 95 + 30 - 5 = 120.
    if (!DeviceUtil.isPaidAmountExcluded() && paymentAmount.compareTo(payAmount) < 0) {
        payAmount = payAmount.add(paymentAmount).subtract(discountAmount)
    }
    // 总金额
    var payAmountF = DecimalUtil.formatPrintAmount(DecimalUtil.dcm2AmountString(payAmount))
    // 实收
    var takeMoney = ticket.takeMoney
    // A null takeMoney stays null and is not adjusted.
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
    // A cached takeout order with this web order number supplies the amount due instead of the
    // computed one.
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
    print = print.replace("#{总数}", dealpd)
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
    // With earlier payments, the balance is the due amount minus what was paid. Otherwise nothing
    // counts as paid and the balance is the full due amount.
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
    var ticketDiscount = ticketDiscountRate + "%"
    if (isMeiTuan) {
        ticketDiscount = ""
    }
    print = print.replace("#{整单折扣}", ticketDiscount)

    // 节省金额
    if (print.contains("#{节省金额}")) {
        // How the due amount is rounded depends on whether saving items are configured and whether
        // a payment uses rounding.
        val savings: BigDecimal = if (CollectionUtil.notEmpty(AppConfig.savingItems)) {
            if (StringUtil3.hasRoundingPayment(sdkTicketPayments)) {
                StringUtil3.roundByPayment(payAmount)
            } else {
                DecimalUtil.scaleAmount(payAmount)
            }
        } else {
            DecimalUtil.roundAmount(payAmount)
        }
        // Savings shown is the original amount minus the rounded due amount, with charges added
        // back. E.g. original 100, rounded due 90 and tax 5 not included in prices gives 15.
        var noPromotionMoney =
            originalAmount.subtract(savings)
        if (!AppConfig.isTaxIncluded && tax != null && tax.compareTo(BigDecimal.ZERO) != 0) {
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
            // Surcharge is added back only when the first payment's method code is -205 or passes
            // hasTyroCode.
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
        // Tickets from a WeChat flash payment source never print a savings figure.
        if (isUseWeChatFlashPayment) noPromotionMoneyF = ""
        var noPromotionMoneyF2 = DecimalUtil.formatPrintAmount(noPromotionMoneyF)
        if (isMeiTuan) {
            noPromotionMoneyF2 = ""
        }
        print = print.replace("#{节省金额}", noPromotionMoneyF2)
        // Both placeholders receive the same savings text.
        print = print.replace("#{优惠金额}", noPromotionMoneyF2)
    }
    // 支付优惠
    if (print.contains("#{支付优惠}")) {
        val paymentCoupon = StringBuilder(32)
        val sdkTicketPaymentList = ticket.sdkTicketpayments
        if (sdkTicketPaymentList != null) {
            for (payment in sdkTicketPaymentList) {
                val couponFee = payment.couponFee
                // Only payments with a positive coupon fee are listed.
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
            // Drops the trailing full-width comma left by the loop.
            paymentCoupon.deleteCharAt(paymentCoupon.length - 1)
            val couponFeeF = if (isMeiTuan) {
                ""
            } else {
                paymentCoupon.toString()
            }
            print = print.replace("#{支付优惠}", couponFeeF)
        } else {
            // Placeholder is removed when no payment carried a coupon fee.
            print = print.replace("#{支付优惠}", "")
        }
    }
    // 整单抹零
    val rounding = ticketFromCon.rounding
    if (rounding != null) {
        val isCeilingZero = ClickUtil.isCeilingZero()
        val r: String
        // In ceiling mode the rounding is printed with its sign flipped.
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
        // A ticket without a rounding value prints 0.
        print = print.replace(
            "#{整单抹零}",
            if (isMeiTuan) "" else {
                "0"
            }
        )
    }
    // Debt rollback placeholders are filled last, on the already substituted text.
    return fillRollbackDebt(ticket, print)
}
