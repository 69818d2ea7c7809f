package cn.valririo.www.valririo_pos_android_new.activity.checkout

/** Reads of the pay screen's state that decide what it shows. */
object CheckoutStateUtil {

    /**
     * The recharge upsell is hidden once the customer recharged, while a payment is under way, and for
     * a sale without a customer.
     */
    @JvmStatic
    fun shouldHideRecommendedRecharge(fragment: PayFragment): Boolean {
        return fragment.hasRecharged || fragment.payProcessing || fragment.sellingData.customer == null
    }
}
