package cn.valririo.www.vo.web_order;

import java.io.Serializable;

public class ProductOrderTakeAwayInfo implements Serializable {
    private int lowIncomeOrder;
    private String maskedPhone;

    public int getLowIncomeOrder() {
        return lowIncomeOrder;
    }

    public String getMaskedPhone() {
        return maskedPhone;
    }
}
