/*
 * Posts a debt split or a debt repayment for a checkout ticket; both public methods go through
 * submit and differ only in path. submit copies the common params and adds the ticket uid, the
 * session's debt subject name, the ticket's change pay as amount, and its payments. It then queues
 * an ApiRequest and reports the result through the listener.
 */
package debt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiConfig;
import api.ApiRequest;
import app.config.RamStatic;
import app.selling.CheckoutTicket;
import callback.CommonApiListener;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.vo.PersonDebtSubject;
import cn.valririo.www.vo.SdkTicketPayment;

/**
 * Sends a person's debt operations to the backend once the pay screen took the money: a split (part of
 * the sale put on the person's debt) or a repayment (money paid against the debt).
 */
public class DebtRepaymentService {

    /**
     * Relative paths, joined to ApiConfig.baseUrl in submit.
     */
    static final String SPLIT_PATH = "pos/v1/debt/submitDebtSplit";
    static final String REPAY_PATH = "pos/v1/debt/submitDebtRepayment";

    public static void submitDebtSplit(CheckoutTicket ticket, CommonApiListener listener) {
        submit(SPLIT_PATH, ticket, listener);
    }

    public static void submitDebtRepayment(CheckoutTicket ticket, CommonApiListener listener) {
        submit(REPAY_PATH, ticket, listener);
    }

    private static void submit(String path, CheckoutTicket ticket, CommonApiListener listener) {
        // Read from the session at call time; with no subject, a null name is sent.
        PersonDebtSubject subject = RamStatic.PosSession.sellingData.debtSubject;
        // A copy, so the puts below leave the shared commonParams unchanged.
        Map<String, Object> params = new HashMap<>(ApiConfig.commonParams);
        params.put("ticketUid", ticket.getTicketUid());
        params.put("debtSubjectName", subject == null ? null : subject.getName());
        params.put("amount", ticket.getChangePay());
        List<SdkTicketPayment> payments = ticket.getPayments();
        params.put("payments", payments);
        ApiRequest<Object> request = new ApiRequest<>(ApiConfig.buildUrl(ApiConfig.baseUrl, path), params, null, path);
        request.setSuccessListener(response -> {
            // Success needs a non-null response that reports success; anything else goes to error
            // with the combined messages, or "" when the response is null.
            if (response != null && response.isSuccess()) {
                listener.success();
            } else {
                listener.error(response == null ? "" : response.getAllErrorMessage());
            }
        });
        // String.valueOf turns a null message into the text "null".
        request.setErrorListener(error -> listener.error(error == null ? "" : String.valueOf(error.getMessage())));
        // The request runs later on the queue, and the listener is called when it ends.
        ManagerApp.getRequestQueue().add(request);
    }
}
