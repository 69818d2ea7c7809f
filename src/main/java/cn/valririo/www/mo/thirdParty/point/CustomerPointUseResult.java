package cn.valririo.www.mo.thirdParty.point;

import java.io.Serializable;

/** The outside platform's answer to paying with a member's points: the status ("success" when paid) and its order number. */
public class CustomerPointUseResult implements Serializable {
    private String payStatus;
    private String localOrderNo;

    public String getPayStatus() {
        return payStatus;
    }

    public String getLocalOrderNo() {
        return localOrderNo;
    }
}
