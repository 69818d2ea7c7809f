package cn.valririo.www.vo.web_order;

import java.io.Serializable;

public class Productorder implements Serializable {
    private int deliveryType;
    private String orderSource;
    private java.util.Date reservationTime;

    public int getDeliveryType() {
        return deliveryType;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public java.util.Date getReservationTime() {
        return reservationTime;
    }
}
