/*
 * Holds a suggested refund of a customer's card balance: the suggested refund amount, the total
 * reward amount, the time the card was taken, and the recharges behind it, each a
 * RechargeLogsBean. The outer class has a setter and a getter for each of its four fields, while
 * the nested recharge records expose getters only.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SuggestionRefundBalance implements Serializable {
    /**
     * customerTakeCardTime and the recharges' datetime are Strings, and nothing here parses or
     * checks their format.
     */
    private String customerTakeCardTime;
    private java.util.List<RechargeLogsBean> rechargeLogs;
    private BigDecimal suggestionRefundAmount;
    private BigDecimal totalRewardAmount;

    public String getCustomerTakeCardTime() {
        return customerTakeCardTime;
    }

    public void setCustomerTakeCardTime(String customerTakeCardTime) {
        this.customerTakeCardTime = customerTakeCardTime;
    }

    public java.util.List<RechargeLogsBean> getRechargeLogs() {
        return rechargeLogs;
    }

    public void setRechargeLogs(java.util.List<RechargeLogsBean> rechargeLogs) {
        this.rechargeLogs = rechargeLogs;
    }

    public BigDecimal getSuggestionRefundAmount() {
        return suggestionRefundAmount;
    }

    public void setSuggestionRefundAmount(BigDecimal suggestionRefundAmount) {
        this.suggestionRefundAmount = suggestionRefundAmount;
    }

    public BigDecimal getTotalRewardAmount() {
        return totalRewardAmount;
    }

    public void setTotalRewardAmount(BigDecimal totalRewardAmount) {
        this.totalRewardAmount = totalRewardAmount;
    }

    /** One recharge of the customer that the refund suggestion draws on. */
    public static class RechargeLogsBean implements Serializable {
        /**
         * The nested class has no setters and only the implicit constructor, so new
         * RechargeLogsBean() leaves rechargeMoney null and rechargeType 0, which reads as a plain
         * recharge. Its values arrive only through direct field writes such as deserialization.
         * Being static, it is built and serialized without an outer instance.
         */
        private String payMethod;
        /** The recharge's own uid (the ticket uid a pay reversal names). */
        private long uid;
        private String localOrderNo;
        private String externalOrderNo;
        /** 0 for a plain recharge; other types take no share of a refund. */
        private int rechargeType;
        private String datetime;
        private BigDecimal rechargeMoney;

        public String getPayMethod() {
            return payMethod;
        }

        public long getUid() {
            return uid;
        }

        public String getLocalOrderNo() {
            return localOrderNo;
        }

        public String getExternalOrderNo() {
            return externalOrderNo;
        }

        public int getRechargeType() {
            return rechargeType;
        }

        public String getDatetime() {
            return datetime;
        }

        public BigDecimal getRechargeMoney() {
            return rechargeMoney;
        }
    }
}
