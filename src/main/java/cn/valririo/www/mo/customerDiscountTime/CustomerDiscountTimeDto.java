package cn.valririo.www.mo.customerDiscountTime;

import java.io.Serializable;

public class CustomerDiscountTimeDto extends CustomerDiscountTime {
    private String maxDiscountTimeInDay;
    private String maxDiscountTimeRemaining;
    private int todayDiscountTicketNum;

    public String getMaxDiscountTimeInDay() {
        return maxDiscountTimeInDay;
    }

    public void setMaxDiscountTimeInDay(String maxDiscountTimeInDay) {
        this.maxDiscountTimeInDay = maxDiscountTimeInDay;
    }

    public String getMaxDiscountTimeRemaining() {
        return maxDiscountTimeRemaining;
    }

    public void setMaxDiscountTimeRemaining(String maxDiscountTimeRemaining) {
        this.maxDiscountTimeRemaining = maxDiscountTimeRemaining;
    }

    public int getTodayDiscountTicketNum() {
        return todayDiscountTicketNum;
    }

    public void setTodayDiscountTicketNum(int todayDiscountTicketNum) {
        this.todayDiscountTicketNum = todayDiscountTicketNum;
    }
}
