/*
 * Serializable record of a coupon used on a ticket: its name, its type, how many were used and the
 * total discount price. It is linked to the ticket by ticketUid and identified by its own uid, and
 * every member is a plain field with accessors.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class TicketUsedCoupon implements Serializable {
    private int count;
    private String name;
    private long ticketUid;
    /**
     * Null until set, unlike the primitive count, type and ids, which default to 0.
     */
    private BigDecimal totalDiscountPrice;
    private int type;
    private long uid;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTicketUid() {
        return ticketUid;
    }

    public void setTicketUid(long ticketUid) {
        this.ticketUid = ticketUid;
    }

    public BigDecimal getTotalDiscountPrice() {
        return totalDiscountPrice;
    }

    public void setTotalDiscountPrice(BigDecimal totalDiscountPrice) {
        this.totalDiscountPrice = totalDiscountPrice;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
