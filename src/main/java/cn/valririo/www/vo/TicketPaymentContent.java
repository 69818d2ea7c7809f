/*
 * Wraps the payment content of a ticket. Its only part is a credit payment, which names the credit
 * consumer and the amount used.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class TicketPaymentContent implements Serializable {
    private CreditPaymentContent creditPaymentContent;

    public CreditPaymentContent getCreditPaymentContent() {
        return creditPaymentContent;
    }

    public void setCreditPaymentContent(CreditPaymentContent creditPaymentContent) {
        this.creditPaymentContent = creditPaymentContent;
    }

    /**
     * Static nested, so it can be built and serialized without an outer instance. usedAmount is a
     * BigDecimal and keeps the money amount exact.
     */
    public static class CreditPaymentContent implements Serializable {
        private String creditConsumerName;
        private java.math.BigDecimal usedAmount;

        public String getCreditConsumerName() {
            return creditConsumerName;
        }

        public void setCreditConsumerName(String creditConsumerName) {
            this.creditConsumerName = creditConsumerName;
        }

        public java.math.BigDecimal getUsedAmount() {
            return usedAmount;
        }

        public void setUsedAmount(java.math.BigDecimal usedAmount) {
            this.usedAmount = usedAmount;
        }
    }
}
