package auth;

/** The operations that a cashier's per-pay-method permissions cover. */
public class PayAuthority {
    /** Giving a payment back through its pay method (refund on the payment equipment). */
    public static final int REFUND = 2;
}
