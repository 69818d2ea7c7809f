package cn.valririo.www.mo;

import java.math.BigDecimal;

import java.io.Serializable;

public class MutiCodeToCustomer implements Serializable {
    /** Number of purchases the walk-in buyer has made so far. */
    private int totalQuantity;
    /** Amount the walk-in buyer has spent so far. */
    private BigDecimal totalAmount;
    /** When the walk-in buyer was first recorded. */
    private String travelCreateDatetime;
    private long buyerId;

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTravelCreateDatetime() {
        return travelCreateDatetime;
    }

    public void setTravelCreateDatetime(String travelCreateDatetime) {
        this.travelCreateDatetime = travelCreateDatetime;
    }

    public long getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(long buyerId) {
        this.buyerId = buyerId;
    }
}
