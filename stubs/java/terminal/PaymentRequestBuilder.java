// Stands in for the PAX POSLink SDK's request presets (vendor library, not to be had here).
package terminal;

import com.pax.poslink.PaymentRequest;

public class PaymentRequestBuilder {
    private static final PaymentRequestBuilder INSTANCE = new PaymentRequestBuilder();

    /** Tender type credit, as the terminal numbers it. */
    public static final int TENDER_CREDIT = 1;

    public static PaymentRequestBuilder getInstance() {
        return INSTANCE;
    }

    public void buildSaleRequest(PaymentRequest request, String amountCents) {
        fill(request, 1, amountCents);
    }

    public void buildRefundRequest(PaymentRequest request, String amountCents) {
        fill(request, 2, amountCents);
    }

    public void buildVoidRequest(PaymentRequest request, String amountCents) {
        fill(request, 16, amountCents);
    }

    private void fill(PaymentRequest request, int transType, String amountCents) {
        request.TenderType = TENDER_CREDIT;
        request.TransType = transType;
        request.Amount = amountCents;
        request.ECRRefNum = String.valueOf(System.currentTimeMillis() % 100000000L);
    }
}
