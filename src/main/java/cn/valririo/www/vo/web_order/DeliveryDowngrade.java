package cn.valririo.www.vo.web_order;

import java.io.Serializable;

/** One delivery downgrade of a web order, kept as the order's downgrade history. */
public class DeliveryDowngrade implements Serializable {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
