package app.selling;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.valririo.www.vo.SdkTicketPayment;

/**
 * The prepay money of this till since the app started: the appointment prepays taken and those
 * paid back, with the payments they went through.
 */
public class PaymentSession {

    private final List<SdkTicketPayment> prepayPayments = new ArrayList<>();
    private final List<SdkTicketPayment> prepayRefundPayments = new ArrayList<>();
    private BigDecimal prepayIncome = BigDecimal.ZERO;
    private BigDecimal prepayRefund = BigDecimal.ZERO;

    /** Records a prepay of amount taken (refund false) or paid back (refund true) through these payments. */
    public synchronized void savePrepayPayments(List<SdkTicketPayment> payments, BigDecimal amount, boolean refund) {
        BigDecimal value = amount == null ? BigDecimal.ZERO : amount;
        if (refund) {
            if (payments != null) {
                prepayRefundPayments.addAll(payments);
            }
            prepayRefund = prepayRefund.add(value);
        } else {
            if (payments != null) {
                prepayPayments.addAll(payments);
            }
            prepayIncome = prepayIncome.add(value);
        }
    }

    public synchronized List<SdkTicketPayment> getPrepayPayments() {
        return Collections.unmodifiableList(new ArrayList<>(prepayPayments));
    }

    public synchronized List<SdkTicketPayment> getPrepayRefundPayments() {
        return Collections.unmodifiableList(new ArrayList<>(prepayRefundPayments));
    }

    public synchronized BigDecimal getPrepayIncome() {
        return prepayIncome;
    }

    public synchronized BigDecimal getPrepayRefund() {
        return prepayRefund;
    }
}
