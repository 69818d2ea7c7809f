package valririo.serialpay;

import android.app.Activity;

import java.math.BigDecimal;

import cn.valririo.www.vo.SdkTicketPayment;

/**
 * A card payment device the pay screen charges through: pay an amount (in cents), close it, or
 * connect it again. The answer comes back on a {@link PayCallback}, possibly on another thread.
 */
public abstract class BasePayDevice {

    /** What the pay screen asks to be paid. */
    public static class PayRequest {
        /** The amount in money (the device is sent it in cents). */
        public BigDecimal amount;
        /** The order the payment belongs to. */
        public String orderNo;

        public PayRequest(BigDecimal amount, String orderNo) {
            this.amount = amount;
            this.orderNo = orderNo;
        }
    }

    /** The device's answer: the payment taken, the card, a reference and the card's balance after it. */
    public static class PayResult {
        public final SdkTicketPayment payment;
        public final String cardNo;
        public final String reference;
        public final String balance;
        public final PayRequest request;

        public PayResult(SdkTicketPayment payment, String cardNo, String reference, String balance, PayRequest request) {
            this.payment = payment;
            this.cardNo = cardNo;
            this.reference = reference;
            this.balance = balance;
            this.request = request;
        }
    }

    public interface PayCallback {
        void onSuccess(PayResult result);

        void onFailure(String message);
    }

    /** The screen state a payment is started from (the sale's ticket and pay line). */
    public static class PaymentContext {
        public final long ticketUid;
        public final int payLineIndex;

        public PaymentContext(long ticketUid, int payLineIndex) {
            this.ticketUid = ticketUid;
            this.payLineIndex = payLineIndex;
        }
    }

    /** Why the device is connected again (e.g. its settings changed or it was plugged in). */
    public static class PayEvent {
        public final String reason;

        public PayEvent(String reason) {
            this.reason = reason;
        }
    }

    public abstract void pay(Activity activity, Object data, int amount, PayRequest payRequest, PayCallback payCallback);

    public abstract void close();

    public abstract void reconnect(PayEvent event);
}
