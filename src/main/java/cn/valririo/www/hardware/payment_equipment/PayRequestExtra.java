package cn.valririo.www.hardware.payment_equipment;

import java.io.Serializable;
import java.util.List;

/** A reprint or other extra request to the payment equipment, with the third-party payments it concerns. */
public class PayRequestExtra implements Serializable {
    private List<ThirdPartyPayment> thirdPartyPayments;

    public List<ThirdPartyPayment> getThirdPartyPayments() {
        return thirdPartyPayments;
    }

    public void setThirdPartyPayments(List<ThirdPartyPayment> thirdPartyPayments) {
        this.thirdPartyPayments = thirdPartyPayments;
    }

    /** The sale the receipt is printed for (its ticket uid). */
    private String reference;
    /** The last digits of the card paid with. */
    private String cardSuffix;
    /** The payment remark printed on the receipt. */
    private String remarkText;

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getCardSuffix() {
        return cardSuffix;
    }

    public void setCardSuffix(String cardSuffix) {
        this.cardSuffix = cardSuffix;
    }

    public String getRemarkText() {
        return remarkText;
    }

    public void setRemarkText(String remarkText) {
        this.remarkText = remarkText;
    }
}
