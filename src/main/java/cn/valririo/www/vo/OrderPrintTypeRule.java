package cn.valririo.www.vo;

import java.io.Serializable;

public class OrderPrintTypeRule implements Serializable {
    private int orderType;
    private int printType;
    private String visible;

    public int getOrderType() {
        return orderType;
    }

    public int getPrintType() {
        return printType;
    }

    public String getVisible() {
        return visible;
    }
}
