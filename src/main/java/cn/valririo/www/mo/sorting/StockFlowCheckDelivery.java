package cn.valririo.www.mo.sorting;

import java.io.Serializable;

public class StockFlowCheckDelivery implements Serializable {
    private String deliveryNo;
    private boolean showName;

    public String getDeliveryNo() {
        return deliveryNo;
    }

    public void setDeliveryNo(String deliveryNo) {
        this.deliveryNo = deliveryNo;
    }

    public boolean getShowName() {
        return showName;
    }

    public void setShowName(boolean showName) {
        this.showName = showName;
    }
}
