package cn.valririo.www.mo.couponPaySwitch.V2;

import java.io.Serializable;

public class ThirdPartyConsumeResponseInfo implements Serializable {
    private String consumeInfo;
    private String discountCode;

    public String getConsumeInfo() {
        return consumeInfo;
    }

    public void setConsumeInfo(String consumeInfo) {
        this.consumeInfo = consumeInfo;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    public void setDiscountCode(String discountCode) {
        this.discountCode = discountCode;
    }
}
