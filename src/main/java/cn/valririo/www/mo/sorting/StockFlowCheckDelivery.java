/*
 * A serializable pair of Strings, a delivery number and a display name, each with a plain getter
 * and setter; both are null until set.
 */
package cn.valririo.www.mo.sorting;

import java.io.Serializable;

public class StockFlowCheckDelivery implements Serializable {
    private String deliveryNo;
    private String showName;

    public String getDeliveryNo() {
        return deliveryNo;
    }

    public void setDeliveryNo(String deliveryNo) {
        this.deliveryNo = deliveryNo;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }
}
