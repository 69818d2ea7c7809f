package cn.valririo.www.vo.web_order;

import java.io.Serializable;

public class Productorder implements Serializable {
    // Transient: ProductOrderAndItems declares these three itself, and JSON (Gson) refuses a class whose fields share a name.
    private transient int deliveryType;
    private transient String orderSource;
    private transient java.util.Date reservationTime;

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
