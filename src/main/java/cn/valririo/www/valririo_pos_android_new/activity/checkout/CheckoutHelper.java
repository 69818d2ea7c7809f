package cn.valririo.www.valririo_pos_android_new.activity.checkout;

/** Steps of the checkout shared by the pay screen's helpers: the outside-points payment of the sale. */
public final class CheckoutHelper {

    /** The sale's outside-points payment went through. */
    private static boolean customerPointPaid;

    private CheckoutHelper() {
    }

    public static void setCustomerPointPaid(boolean paid) {
        customerPointPaid = paid;
    }

    public static boolean isCustomerPointPaid() {
        return customerPointPaid;
    }

    /** The member's privilege cards that the sale uses (none for an empty list); the caller recalculates the sale. */
    public static void selectPrivilegeCards(java.util.List<cn.valririo.www.vo.CustomerPrivilegeCardDto> cards) {
        app.config.RamStatic.PosSession.sellingData.selectedPrivilegeCards = new java.util.ArrayList<>(cards);
    }

    /** After the member's points paid their part, the pay screen goes on to settle the sale. */
    public static void afterCustomerPointPaid(PayFragment fragment) {
        fragment.confirmPay();
    }
}
