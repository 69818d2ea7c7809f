package app.zalriro;

import cn.valririo.www.hardware.payment_equipment.PayRequestExtra;
import cn.valririo.www.hardware.payment_equipment.PayRequestRefund;
import cn.valririo.www.hardware.payment_equipment.PayRequestSale;
import cn.valririo.www.hardware.payment_equipment.PayRequestVoid;
import cn.valririo.www.mo.SdkThirdPartyPayment;
import cn.valririo.www.util.PayActivityView;
import cn.valririo.www.valririo_pos_android_new.base.BaseExtPayActivity;

/**
 * Drives one card terminal for a payment screen: the screen hands it the operation (16842 and 16845
 * sale, 16843 void, 16846 refund, 16847 batch settlement, 16848 receipt print) with its request, and
 * the processor finishes the screen with the outcome.
 */
public abstract class BasePaymentProcessor {
    protected BaseExtPayActivity activity;
    protected PayActivityView view;
    protected int operation;
    protected PayRequestSale saleRequest;
    protected PayRequestVoid voidRequest;
    protected PayRequestRefund refundRequest;
    protected PayRequestExtra extraRequest;

    public abstract void init(BaseExtPayActivity activity, PayActivityView view);

    public abstract void showStatus(int operation, PayRequestSale saleRequest, PayRequestVoid voidRequest,
                                    PayRequestRefund refundRequest, PayRequestExtra extraRequest);

    /** Stops the payment: on the terminal when asked to (its answer then ends the screen), else at once. */
    public abstract void abortPayment(String message, boolean cancelOnTerminal);

    /** Runs (again) the operation the screen was opened for. */
    public abstract void retryTransaction();

    /** The pay method code the payment is taken under: the sale's pay method, else the code of the payment to void or refund. */
    public int getPayMethodCode() {
        if (saleRequest != null && saleRequest.getPayMethod() != null && saleRequest.getPayMethod().getCode() != null) {
            return saleRequest.getPayMethod().getCode();
        }
        SdkThirdPartyPayment payment = null;
        if (voidRequest != null && voidRequest.getPayments() != null && !voidRequest.getPayments().isEmpty()) {
            payment = voidRequest.getPayments().get(0);
        } else if (refundRequest != null && refundRequest.getPayments() != null && !refundRequest.getPayments().isEmpty()) {
            payment = refundRequest.getPayments().get(0);
        }
        if (payment != null && payment.getPayCode() != null) {
            try {
                return Integer.parseInt(payment.getPayCode());
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }
        return 0;
    }
}
