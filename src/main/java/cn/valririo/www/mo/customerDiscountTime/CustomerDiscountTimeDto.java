/*
 * Adds three counts to the inherited category uid: a per-day maximum, a remaining count, and
 * today's ticket number.
 */
package cn.valririo.www.mo.customerDiscountTime;

import java.io.Serializable;

public class CustomerDiscountTimeDto extends CustomerDiscountTime {
    /**
     * All three counts are boxed Integers, so an unset count reads null rather than 0, and
     * unboxing it into an int would throw.
     */
    private Integer maxDiscountTimeInDay;
    private Integer maxDiscountTimeRemaining;
    private Integer todayDiscountTicketNum;

    public Integer getMaxDiscountTimeInDay() {
        return maxDiscountTimeInDay;
    }

    public void setMaxDiscountTimeInDay(Integer maxDiscountTimeInDay) {
        this.maxDiscountTimeInDay = maxDiscountTimeInDay;
    }

    public Integer getMaxDiscountTimeRemaining() {
        return maxDiscountTimeRemaining;
    }

    public void setMaxDiscountTimeRemaining(Integer maxDiscountTimeRemaining) {
        this.maxDiscountTimeRemaining = maxDiscountTimeRemaining;
    }

    public Integer getTodayDiscountTicketNum() {
        return todayDiscountTicketNum;
    }

    public void setTodayDiscountTicketNum(Integer todayDiscountTicketNum) {
        this.todayDiscountTicketNum = todayDiscountTicketNum;
    }
}
