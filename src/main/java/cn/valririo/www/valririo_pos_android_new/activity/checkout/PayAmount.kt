/*
 * Works out the amount due and spreads it over the fragment's payInfos entries:
 * rerunPrePaidCardPromotion resets the due when promotions are barred, calculateShoppingCardMoney
 * copies card usage into selectShoppingCardCosts and totals equivalentMoney, and
 * distributePayInfoMoney divides discountAmount between one or two entries. All read and write
 * shared PayFragment fields, so distribution uses whatever discountAmount holds when called.
 */
package cn.valririo.www.valririo_pos_android_new.activity.checkout

import app.config.AppConfig
import app.config.RamStatic
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.DeviceUtil
import log.Logger
import shoppingcard.sumUseMoney
import java.math.BigDecimal

fun PayFragment.isAppointmentPromotionAllowed(): Boolean {
    return session.hasAppointment && AppConfig.isAppointmentPromotionEnabled && !DeviceUtil.isTablet()
}

fun PayFragment.rerunPrePaidCardPromotion() {
    if (isNoPromotionAllowed()) {
        discountAmount = if (prepaidAmount > BigDecimal.ZERO) {
            // With a prepayment the due is the absolute total less the prepaid part, e.g. 120 and
            // 20 give 100; otherwise the signed total is kept.
            originalSellingData.totalAmount.abs().add(BigDecimal.ZERO).subtract(prepaidAmount)
        } else {
            originalSellingData.totalAmount
        }
        payInfos[0].amount = discountAmount.add(BigDecimal.ZERO)
        if (payInfos.size > 1) {
            payInfos[1].amount = DecimalUtil.originalProduct
        }

        if (CheckoutConfig.isSplitPayEnabled()) {
            settledAmount = originalSellingData.totalAmount.add(BigDecimal.ZERO)
        }
        Logger.info("onRerunPromotion discountAmount = $discountAmount")
        remainAmount = discountAmount.add(BigDecimal.ZERO)
        refreshPayView()
    }
}

fun PayFragment.calculateShoppingCardMoney() {
    // Without discount info or shopping cards nothing changes, including equivalentMoney.
    if (originalSellingData.discountInfo != null && CollectionUtil.isNotEmpty(originalSellingData.shoppingCards)) {
        // Skipping the calculation or handheld mode falls through to the branch below, which only
        // runs when cards were selected.
        if (!AppConfig.isSkipShoppingCardCalc && !DeviceUtil.isHandheldMode()) {
            equivalentMoney = sumUseMoney(originalSellingData.discountResult)
            Logger.debug("chlll  equivalentShoppingCardMoney222 >>> ", DecimalUtil.format(equivalentMoney))
            val cardSelectAmount = originalSellingData.discountResult?.shoppingCardUseMoney
            cardSelectAmount?.forEach {
                // Usages match selected costs by uid; unmatched usages are ignored and only the
                // first cost with a uid is updated.
                selectShoppingCardCosts.find { cost -> cost.uid == it.uid }?.let { cost ->
                    cost.amount = it.realUseAmount
                }
            }
        } else if (!selectShoppingCardCosts.isNullOrEmpty()) {
            equivalentMoney = sumUseMoney(originalSellingData.discountResult)
            Logger.debug("chlll  equivalentShoppingCardMoney1111 >>> ", DecimalUtil.format(equivalentMoney))
            val cardSelectAmount = originalSellingData.discountResult?.shoppingCardUseMoney
            cardSelectAmount?.forEach {
                selectShoppingCardCosts.find { cost -> cost.uid == it.uid }?.let { cost ->
                    cost.amount = it.realUseAmount
                }
            }
            // One selected card, an appointment and a positive prepayment cap the card at
            // remainAmount, e.g. 80 with 50 remaining becomes 50.
            if (selectShoppingCardCosts.size == 1 && RamStatic.PosSession.hasAppointment &&
                originalSellingData.prepayPayment != null && originalSellingData.prepayPayment.amount.signum() > 0
            ) {
                if (selectShoppingCardCosts[0].amount > remainAmount) {
                    selectShoppingCardCosts[0].amount = remainAmount
                }
            }
        } else {
            equivalentMoney = BigDecimal.ZERO
        }
    }
}

fun PayFragment.isNoPromotionAllowed(): Boolean {
    // && binds tighter than ||: true for an appointment with appointment promotion off, or
    // whenever isNoPromotion is set.
    return session.hasAppointment && !AppConfig.isAppointmentPromotionEnabled || session.isNoPromotion
}

fun PayFragment.distributePayInfoMoney() {
    val couponIndex = payInfos.indexOfFirst { it.payMethod.isCouponPay }
    if (couponIndex > -1) {
        if (payInfos.size > 1) {
            if (hasChange) {
                val amount = discountAmount.add(BigDecimal.ZERO)
                // With two entries, 1 - couponIndex picks the non-coupon one; with change it takes
                // all of discountAmount, otherwise what the coupon leaves, e.g. 100 due and coupon
                // 30 leave 70.
                payInfos[1 - couponIndex].amount = amount
                AdvancedDrawerPrinter.openDrawer(this)
            } else {
                payInfos[1 - couponIndex].amount = discountAmount.subtract(payInfos[couponIndex].amount)
            }
        } else {
            if (hasChange) {
                AdvancedDrawerPrinter.openDrawer(this)
            }
        }
    } else if (payInfos.size > 1) {
        val payInfo1 = payInfos[0]
        val payInfo2 = payInfos[1]
        val payInfoCode1 = payInfo1.payMethod
        val payInfoCode2 = payInfo2.payMethod
        if (payRatio > BigDecimal.ZERO) {
            // prepayMoney is the payRatio share of discountAmount scaled by DecimalUtil.divisor;
            // entry 1 gets it and entry 0 the remainder.
            var prepayMoney = discountAmount.multiply(payRatio).divide(DecimalUtil.divisor)
            var otherMoney = discountAmount.subtract(prepayMoney)
            if (originalSellingData.discountInfo != null) {
                // 编码 2 的支付方式金额受上限约束
                if (payInfoCode1.code == 2 || payInfoCode2.code == 2) {
                    val prepayLimit = CheckoutConfig.getPrepayAmountLimit(this)
                    // Since otherMoney goes to entry 0, the cap always lands on the code 2 entry:
                    // e.g. 100 due, share 60 and limit 40 in entry 1 give 40 and 60.
                    if (payInfoCode1.code != 2) {
                        if (prepayLimit < prepayMoney) {
                            otherMoney = discountAmount.subtract(prepayLimit)
                            prepayMoney = prepayLimit
                        }
                    } else {
                        if (prepayLimit < otherMoney) {
                            prepayMoney = discountAmount.subtract(prepayLimit)
                            otherMoney = prepayLimit
                        }
                    }
                }
            }
            payInfos[0].amount = otherMoney
            payInfos[1].amount = prepayMoney
        } else if (discountAmount.compareTo(payInfos[0].amount.add(payInfos[1].amount)) != 0) {
            payInfos[0].amount = discountAmount
            payInfos[1].amount = DecimalUtil.originalProduct
        }
    } else if (hasPrepay && prepayMethod != null) {
        payInfos[0].amount = prepayAmount
    } else if (!payInfos[0].payMethod.isCardPay) {
        payInfos[0].amount = discountAmount.add(BigDecimal.ZERO)
    }
}
