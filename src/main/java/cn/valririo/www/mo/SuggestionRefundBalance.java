package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SuggestionRefundBalance implements Serializable {
    private String customerTakeCardTime;
    private String rechargeLogs;
    private BigDecimal suggestionRefundAmount;
    private BigDecimal totalRewardAmount;

    public String getCustomerTakeCardTime() {
        return customerTakeCardTime;
    }

    public void setCustomerTakeCardTime(String customerTakeCardTime) {
        this.customerTakeCardTime = customerTakeCardTime;
    }

    public String getRechargeLogs() {
        return rechargeLogs;
    }

    public void setRechargeLogs(String rechargeLogs) {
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
}
