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
}
