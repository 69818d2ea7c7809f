/*
 * Describes one daily summary: the cashier's name and number, a summary time, a summary number,
 * start and end dates as text, and a list of StaticsData sections. The cashier name, cashier
 * number, summary time and number have setters. The dates and the section list are read-only here.
 */
package cn.valririo.www.vo.daily_summary;

import java.io.Serializable;
import java.util.List;

public class SdkDailySummary implements Serializable {
    private String cashierName;
    private String cashierNo;
    private String dailySummaryTime;
    private String endDate;
    private String number;
    private String startDate;
    /**
     * Each entry is one section of totals, and each section may hold its own SubTypeStaticsData
     * rows.
     */
    private List<StaticsData> staticsData;

    public String getCashierName() {
        return cashierName;
    }

    public void setCashierName(String cashierName) {
        this.cashierName = cashierName;
    }

    public String getCashierNo() {
        return cashierNo;
    }

    public void setCashierNo(String cashierNo) {
        this.cashierNo = cashierNo;
    }

    public String getDailySummaryTime() {
        return dailySummaryTime;
    }

    public void setDailySummaryTime(String dailySummaryTime) {
        this.dailySummaryTime = dailySummaryTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStartDate() {
        return startDate;
    }

    public List<StaticsData> getStaticsData() {
        return staticsData;
    }
}
