/*
 * Holds one discounted ticket: a datetime string, an activity name, the total discount amount and
 * the ticket's serial number. All four start null. datetime is a plain string, so its format is
 * whatever the sender supplied.
 */
package cn.valririo.www.mo.customerDiscountTime;

import java.io.Serializable;
import java.math.BigDecimal;

public class CustomerDiscountTicketDto implements Serializable {
    private String datetime;
    private String activityName;
    private BigDecimal discountTotalAmount;
    private String ticketSn;

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public BigDecimal getDiscountTotalAmount() {
        return discountTotalAmount;
    }

    public void setDiscountTotalAmount(BigDecimal discountTotalAmount) {
        this.discountTotalAmount = discountTotalAmount;
    }

    public String getTicketSn() {
        return ticketSn;
    }

    public void setTicketSn(String ticketSn) {
        this.ticketSn = ticketSn;
    }
}
