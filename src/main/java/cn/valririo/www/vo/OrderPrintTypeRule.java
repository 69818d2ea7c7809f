package cn.valririo.www.vo;

import java.io.Serializable;

public class OrderPrintTypeRule implements Serializable {
    private int orderType;
    private int printType;
    /** Whether tickets of this order type are printed; null counts as visible. */
    private Boolean visible;

    public int getOrderType() {
        return orderType;
    }

    public int getPrintType() {
        return printType;
    }

    public Boolean getVisible() {
        return visible;
    }
}
