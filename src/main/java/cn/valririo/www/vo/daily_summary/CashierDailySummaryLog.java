/*
 * Summarizes one cashier's sales over a period: the job number and name, start and end dates as
 * text, and totals as BigDecimal for amount, quantity and net sales. BigDecimal keeps these values
 * exact without binary rounding. There are no setters, so all values arrive from outside its
 * methods.
 */
package cn.valririo.www.vo.daily_summary;

import java.io.Serializable;
import java.math.BigDecimal;

public class CashierDailySummaryLog implements Serializable {
    private String cashierJobNumber;
    private String cashierName;
    private String endDate;
    private BigDecimal netSales;
    private String startDate;
    private BigDecimal totalAmount;
    private BigDecimal totalQuantity;

    public String getCashierJobNumber() {
        return cashierJobNumber;
    }

    public String getCashierName() {
        return cashierName;
    }

    public String getEndDate() {
        return endDate;
    }

    public BigDecimal getNetSales() {
        return netSales;
    }

    public String getStartDate() {
        return startDate;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public BigDecimal getTotalQuantity() {
        return totalQuantity;
    }
}
