/*
 * A Serializable cashier summary for a date range. It holds sales totals, in-store and
 * out-of-store figures, recharges, gift money and profit. It also holds breakdowns by pay method,
 * by discount and by gift package, along with the nested row types those lists use. The outer
 * class has getters only, so its fields hold whatever deserialization gave them, and any of them,
 * lists included, may be null.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class CashierSummaryDetail implements Serializable {
    /**
     * Prepay income and prepay refunds share the AppointmentPrepayIncomeSummary type, and each row
     * carries just one total.
     */
    private List<AppointmentPrepayIncomeSummary> appointmentPrepayIncomeSummaryList;
    private List<AppointmentPrepayIncomeSummary> appointmentPrepayRefundSummaryList;
    /**
     * This resolves to the nested CustomerMoneyUsedStatistic below, as PaymentStatistic does for
     * the gift package list.
     */
    private CustomerMoneyUsedStatistic customerMoneyUsedStatistic;
    private List<CashierSummaryDetail.DiscountSummary> discountSummaryList;
    /**
     * The start and end dates are kept as strings; nothing here parses them or checks their
     * format.
     */
    private String endDate;
    private List<PaymentStatistic> giftPackageSummaryPayments;
    private BigDecimal inStoreAverageSpend;
    /**
     * Counts such as people and tickets are BigDecimal like the amounts. Compare them with
     * compareTo, because equals also weighs the scale, so 1 and 1.0 are not equal.
     */
    private BigDecimal inStorePeopleCount;
    private BigDecimal inStoreSpendTotalAmount;
    private BigDecimal inStoreTicketCount;
    private BigDecimal outStoreTicketCount;
    /**
     * One row per pay method; the code inside each row is an Integer and may be null.
     */
    private List<CashierSummaryDetail.DailyPaymethodSummary> paymethodSummary;
    private List<CashierSummaryDetail.RechargeAmount> rechargeAmountList;
    private BigDecimal spendOutStoreTotalAmount;
    private String startDate;
    /**
     * The totals are held as given; none of them is computed from the lists in this class.
     */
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

    public CustomerMoneyUsedStatistic getCustomerMoneyUsedStatistic() {
        return customerMoneyUsedStatistic;
    }

    public List<CashierSummaryDetail.DiscountSummary> getDiscountSummaryList() {
        return discountSummaryList;
    }

    public String getEndDate() {
        return endDate;
    }

    public List<PaymentStatistic> getGiftPackageSummaryPayments() {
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

    /** Member recharges of one pay method. */
    public static class RechargeAmount implements Serializable {
        /**
         * Integer rather than int, so a missing code stays null. Compare codes with equals or
         * after a null check, since unboxing null throws.
         */
        private Integer payMethodCode;
        private BigDecimal totalAmount;

        public Integer getPayMethodCode() {
            return payMethodCode;
        }

        public void setPayMethodCode(Integer payMethodCode) {
            this.payMethodCode = payMethodCode;
        }

        /**
         * The amount is returned as held. BigDecimal is immutable, so a caller cannot change this
         * row through the returned value.
         */
        public BigDecimal getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(BigDecimal totalAmount) {
            this.totalAmount = totalAmount;
        }
    }

    /** Sales of one pay method: orders and amount. */
    public static class DailyPaymethodSummary implements Serializable {
        private Integer payMethodCode;
        /**
         * sellQuantity is a primitive int and reads 0 when absent, while the amount stays null.
         */
        private int sellQuantity;
        private BigDecimal sellAmount;

        public Integer getPayMethodCode() {
            return payMethodCode;
        }

        public void setPayMethodCode(Integer payMethodCode) {
            this.payMethodCode = payMethodCode;
        }

        public int getSellQuantity() {
            return sellQuantity;
        }

        public void setSellQuantity(int sellQuantity) {
            this.sellQuantity = sellQuantity;
        }

        public BigDecimal getSellAmount() {
            return sellAmount;
        }

        public void setSellAmount(BigDecimal sellAmount) {
            this.sellAmount = sellAmount;
        }
    }

    /** Discounts of one kind (and promotion rule, 0 for none): orders and amount. */
    public static class DiscountSummary implements Serializable {
        /**
         * discountType is an Integer and may be null, while the rule uid is a primitive long and
         * cannot be null.
         */
        private Integer discountType;
        private long discountRuleUid;
        private int ticketQuantity;
        private BigDecimal totalDiscountAmount;

        public Integer getDiscountType() {
            return discountType;
        }

        public void setDiscountType(Integer discountType) {
            this.discountType = discountType;
        }

        public long getDiscountRuleUid() {
            return discountRuleUid;
        }

        public void setDiscountRuleUid(long discountRuleUid) {
            this.discountRuleUid = discountRuleUid;
        }

        public int getTicketQuantity() {
            return ticketQuantity;
        }

        public void setTicketQuantity(int ticketQuantity) {
            this.ticketQuantity = ticketQuantity;
        }

        public BigDecimal getTotalDiscountAmount() {
            return totalDiscountAmount;
        }

        public void setTotalDiscountAmount(BigDecimal totalDiscountAmount) {
            this.totalDiscountAmount = totalDiscountAmount;
        }
    }

    /** Gift package sales of one pay method: times sold and amount. */
    public static class PaymentStatistic implements Serializable {
        private Integer payMethodCode;
        /**
         * The count of sales is a primitive int, 0 when absent; the amount is a nullable
         * BigDecimal.
         */
        private int sellTimesCount;
        private BigDecimal sellAmount;

        public Integer getPayMethodCode() {
            return payMethodCode;
        }

        public void setPayMethodCode(Integer payMethodCode) {
            this.payMethodCode = payMethodCode;
        }

        public int getSellTimesCount() {
            return sellTimesCount;
        }

        public void setSellTimesCount(int sellTimesCount) {
            this.sellTimesCount = sellTimesCount;
        }

        public BigDecimal getSellAmount() {
            return sellAmount;
        }

        public void setSellAmount(BigDecimal sellAmount) {
            this.sellAmount = sellAmount;
        }
    }

    /** Member balance paid out: in total, from the recharged principal and from the gift money. */
    public static class CustomerMoneyUsedStatistic implements Serializable {
        /**
         * These are three separate BigDecimals, and nothing here checks that principal plus gift
         * equals the total.
         */
        private BigDecimal totalUsedMoney;
        private BigDecimal totalUsedPrincipalMoney;
        private BigDecimal totalUsedGiftMoney;

        public BigDecimal getTotalUsedMoney() {
            return totalUsedMoney;
        }

        public void setTotalUsedMoney(BigDecimal totalUsedMoney) {
            this.totalUsedMoney = totalUsedMoney;
        }

        public BigDecimal getTotalUsedPrincipalMoney() {
            return totalUsedPrincipalMoney;
        }

        public void setTotalUsedPrincipalMoney(BigDecimal totalUsedPrincipalMoney) {
            this.totalUsedPrincipalMoney = totalUsedPrincipalMoney;
        }

        public BigDecimal getTotalUsedGiftMoney() {
            return totalUsedGiftMoney;
        }

        public void setTotalUsedGiftMoney(BigDecimal totalUsedGiftMoney) {
            this.totalUsedGiftMoney = totalUsedGiftMoney;
        }
    }
}
