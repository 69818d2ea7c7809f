package cn.valririo.www.hardware.payment_equipment;

import java.io.Serializable;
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
}
