package cn.valririo.www.valririo_pos_android_new.activity.checkout

import app.config.RamStatic
import java.math.BigDecimal

/** Settings of the checkout that the pay screen's amount split reads. */
object CheckoutConfig {

    /** A sale may be paid in parts, the settled part kept apart from the rest. */
    @JvmStatic
    var splitPayEnabled: Boolean = false

    @JvmStatic
    fun isSplitPayEnabled(): Boolean = splitPayEnabled

    /**
     * How a member proves a balance operation: 1 by a code sent to the member's phone, when the
     * store set up SMS consume verification (config 1205); else 0, by the member password.
     */
    @JvmStatic
    fun getVerifyType(): Int = if (app.config.AppConfig.smsVerifyConfig1205 != null) 1 else 0

    /**
     * The most the member balance (pay method code 2) may pay: the sale customer's balance, or
     * nothing without a customer.
     */
    @JvmStatic
    fun getPrepayAmountLimit(fragment: PayFragment): BigDecimal {
        val customer = fragment.sellingData.customer ?: RamStatic.PosSession.sellingData.customer ?: return BigDecimal.ZERO
        return customer.money ?: BigDecimal.ZERO
    }
}
