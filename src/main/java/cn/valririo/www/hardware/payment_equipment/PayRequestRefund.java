package cn.valririo.www.hardware.payment_equipment;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/** A refund to be made on the payment equipment, with the third-party payments it returns. */
public class PayRequestRefund implements Serializable {
    private List<ThirdPartyPayment> thirdPartyPayments;

    public List<ThirdPartyPayment> getThirdPartyPayments() {
        return thirdPartyPayments;
    }

    public void setThirdPartyPayments(List<ThirdPartyPayment> thirdPartyPayments) {
        this.thirdPartyPayments = thirdPartyPayments;
    }

    /** The stored terminal payments the request works on. */
    private java.util.List<cn.valririo.www.mo.SdkThirdPartyPayment> payments;
    /** The amount, in money. */
    private BigDecimal amount;
    /** The sale the payment belongs to (its ticket uid or order number). */
    private String reference;

    public java.util.List<cn.valririo.www.mo.SdkThirdPartyPayment> getPayments() {
        return payments;
    }

    public void setPayments(java.util.List<cn.valririo.www.mo.SdkThirdPartyPayment> payments) {
        this.payments = payments;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
