package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class CashierSummaryDetail implements Serializable {
    private List<AppointmentPrepayIncomeSummary> appointmentPrepayIncomeSummaryList;
    private List<AppointmentPrepayIncomeSummary> appointmentPrepayRefundSummaryList;
    private String customerMoneyUsedStatistic;
    private List<CashierSummaryDetail.DiscountSummary> discountSummaryList;
    private String endDate;
    private String giftPackageSummaryPayments;
    private BigDecimal inStoreAverageSpend;
    private BigDecimal inStorePeopleCount;
    private BigDecimal inStoreSpendTotalAmount;
    private BigDecimal inStoreTicketCount;
    private BigDecimal outStoreTicketCount;
    private List<CashierSummaryDetail.DailyPaymethodSummary> paymethodSummary;
    private List<CashierSummaryDetail.RechargeAmount> rechargeAmountList;
    private BigDecimal spendOutStoreTotalAmount;
    private String startDate;
    private BigDecimal totalAmount;
    private BigDecimal totalAmountPassProduct;
    private BigDecimal totalGiftMoney;
    private BigDecimal totalProfit;
    private BigDecimal totalQuantity;
    private BigDecimal totalRechargeMoney;

    public List<AppointmentPrepayIncomeSummary> getAppointmentPrepayIncomeSummaryList() {
        return appointmentPrepayIncomeSummaryList;
    }

    public List<AppointmentPrepayIncomeSummary> getAppointmentPrepayRefundSummaryList() {
        return appointmentPrepayRefundSummaryList;
    }

    public String getCustomerMoneyUsedStatistic() {
        return customerMoneyUsedStatistic;
    }

    public List<CashierSummaryDetail.DiscountSummary> getDiscountSummaryList() {
        return discountSummaryList;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getGiftPackageSummaryPayments() {
        return giftPackageSummaryPayments;
    }

    public BigDecimal getInStoreAverageSpend() {
        return inStoreAverageSpend;
    }

    public BigDecimal getInStorePeopleCount() {
        return inStorePeopleCount;
    }

    public BigDecimal getInStoreSpendTotalAmount() {
        return inStoreSpendTotalAmount;
    }

    public BigDecimal getInStoreTicketCount() {
        return inStoreTicketCount;
    }

    public BigDecimal getOutStoreTicketCount() {
        return outStoreTicketCount;
    }

    public List<CashierSummaryDetail.DailyPaymethodSummary> getPaymethodSummary() {
        return paymethodSummary;
    }

    public List<CashierSummaryDetail.RechargeAmount> getRechargeAmountList() {
        return rechargeAmountList;
    }

    public BigDecimal getSpendOutStoreTotalAmount() {
        return spendOutStoreTotalAmount;
    }

    public String getStartDate() {
        return startDate;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public BigDecimal getTotalAmountPassProduct() {
        return totalAmountPassProduct;
    }

    public BigDecimal getTotalGiftMoney() {
        return totalGiftMoney;
    }

    public BigDecimal getTotalProfit() {
        return totalProfit;
    }

    public BigDecimal getTotalQuantity() {
        return totalQuantity;
    }

    public BigDecimal getTotalRechargeMoney() {
        return totalRechargeMoney;
    }

    public static class RechargeAmount implements Serializable {

    }

    public static class DailyPaymethodSummary implements Serializable {

    }

    public static class DiscountSummary implements Serializable {

    }

    public static class PaymentStatistic implements Serializable {

    }
}
