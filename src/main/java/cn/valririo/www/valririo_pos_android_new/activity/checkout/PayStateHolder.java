package cn.valririo.www.valririo_pos_android_new.activity.checkout;

/** State of the pay screen that outlives one opening of it: the discount display and whether the customer recharged. */
public class PayStateHolder {

    private static boolean recharged;

    /** How the whole-order discount is shown when none is set: as a percentage. */
    public static int defaultDiscountType() {
        return PayFragment.DISCOUNT_TYPE_PERCENT;
    }

    /** The customer recharged during this payment (the recharge upsell was taken). */
    public static void setRecharged(boolean value) {
        recharged = value;
    }

    public static boolean isRecharged() {
        return recharged;
    }

    /**
     * Whether a refund of the web order must give the payment back now: when the order is not known
     * here, or when it was paid with this pay method.
     */
    public static boolean needRefundPay(cn.valririo.www.vo.web_order.ProductOrderAndItems orderAndItems, Integer payMethodCode, String payName) {
        if (orderAndItems == null || orderAndItems.getPayMethodCode() == null) {
            return true;
        }
        return orderAndItems.getPayMethodCode().equals(payMethodCode);
    }
}
