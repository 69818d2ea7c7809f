package cn.valririo.www.hardware.payment_equipment;

import java.io.Serializable;

/** A third-party payment that a terminal request refers to, by its pay method code. */
public class ThirdPartyPayment implements Serializable {
    private int payCode;

    public int getPayCode() {
        return payCode;
    }

    public void setPayCode(int payCode) {
        this.payCode = payCode;
    }
}
