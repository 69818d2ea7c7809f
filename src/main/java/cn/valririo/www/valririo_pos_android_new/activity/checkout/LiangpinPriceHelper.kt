/*
 * Caps the customer discount for one vendor setting (AppConfig.vendor equal to "liangpin") while a
 * PayFragment is paying. handleMaxCustomerPrice clamps the discount to the outer customer's
 * maxDiscountPrice and rebuilds the pay amount. isLiangpinPriceOK is a later gate that shows a
 * dialog instead of changing anything. reload clears discounts when no outer customer is set.
 * liangpinPriceActive works as a one-shot flag: every handleMaxCustomerPrice call clears it.
 */
package cn.valririo.www.valririo_pos_android_new.activity.checkout

import app.config.AppConfig
import app.config.RamStatic
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.util.DecimalUtil
import java.math.BigDecimal

fun PayFragment.handleMaxCustomerPrice(): Boolean {
    // Nothing changes when the vendor, flag, customer or cap doesn't apply, or when the cap is at
    // least originalAmount minus totalAmount. For example, original 100, total 70 and cap 20 give
    // 20 < 30, so the clamp runs.
    if (AppConfig.vendor != "liangpin" || !this.liangpinPriceActive || sellingData.outerCustomer == null || sellingData.outerCustomer.maxDiscountPrice == null || sellingData.outerCustomer.maxDiscountPrice.compareTo(
            originalAmount.subtract(sellingData.totalAmount)
        ) >= 0
    ) {
        this.liangpinPriceActive = false
        return false
    }

    this.liangpinPriceActive = false
    sellingData.outerCustomer.disableCustomerPrice = true
    val outerCustomerMaxDiscountPrice: BigDecimal = sellingData.outerCustomer.maxDiscountPrice
    showWarning(
        getString(
            R.string.outer_customer_max_discount_price_warning,
            DecimalUtil.format(outerCustomerMaxDiscountPrice)
        )
    )
    // With original 100 and cap 20, discountAmount becomes 80, so originalAmount minus
    // discountAmount equals the cap, which is the value isLiangpinPriceOK tests.
    discountAmount = originalAmount.subtract(outerCustomerMaxDiscountPrice)
    // The discount above fixedDeduction, as a FULL_RATE-scaled share of discountBase, rounded
    // half-even to 9 places.
    discountRate =
        discountAmount.subtract(
            fixedDeduction
        ).multiply(DecimalUtil.FULL_RATE).divide(
            discountBase,
            9,
            BigDecimal.ROUND_HALF_EVEN
        )
    // Rate reset to full and extra discount zeroed, so the clamped discountAmount is the only
    // discount refreshPayAmount sees.
    sellingData.rate = DecimalUtil.FULL_RATE
    sellingData.discountAmount = discountAmount
    sellingData.extraDiscount = BigDecimal.ZERO
    refreshPayAmount()
    return true
}

/**
 * Returns false after showing a warning with no cancel button when the cap is below originalAmount
 * minus discountAmount. The dialog shows both values.
 */
fun PayFragment.isLiangpinPriceOK(): Boolean {
    if (AppConfig.vendor == "liangpin" && sellingData.outerCustomer != null && sellingData.outerCustomer.maxDiscountPrice != null && sellingData.outerCustomer.maxDiscountPrice.compareTo(
            originalAmount.subtract(discountAmount)
        ) < 0
    ) {
        val dialogFragment: WarningDialogFragment =
            WarningDialogFragment.newInstance(
                this.getString(
                    R.string.lowest_price_warning,
                    *arrayOf<Any>(
                        sellingData.outerCustomer.maxDiscountPrice.toString() + "",
                        DecimalUtil.format(
                            originalAmount.subtract(
                                discountAmount
                            )
                        )
                    )
                )
            )
        dialogFragment.setHideCancel(true)
        dialogFragment.show(requireActivity())
        return false
    }
    return true
}

fun PayFragment.reload() {
    if (AppConfig.vendor == "liangpin") {
        if (sellingData.outerCustomer == null) {
            discountAmount = null
            sellingData.rate = DecimalUtil.FULL_RATE
            sellingData.discountAmount = null
            sellingData.extraDiscount = BigDecimal.ZERO
        }
        reloadPending = true
        refreshPayAmount()
    }
}

fun PayFragment.uploadTicket(ticketUid: Long, tag: String) {
    isLiangpinCustomerActive()
}

/**
 * Reads the session's selling data, not a fragment's, so it needs no PayFragment.
 */
fun isLiangpinCustomerActive(): Boolean {
    return AppConfig.vendor == "liangpin" && RamStatic.PosSession.sellingData.outerCustomer != null
}
