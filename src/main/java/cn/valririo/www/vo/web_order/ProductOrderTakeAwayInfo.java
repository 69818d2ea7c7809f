package cn.valririo.www.vo.web_order;

import java.io.Serializable;

public class ProductOrderTakeAwayInfo implements Serializable {
    /** 1 for a platform order the platform marks as low income; null when it says nothing. */
    private Integer lowIncomeOrder;
    private String maskedPhone;

    public Integer getLowIncomeOrder() {
        return lowIncomeOrder;
    }

    public String getMaskedPhone() {
        return maskedPhone;
    }
}
