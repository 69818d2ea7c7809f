package cn.valririo.www.mo.ticket;

import java.io.Serializable;

public class TicketAddResult implements Serializable {
    private String customerBalanceUsedLogs;
    private String shoppingCardUsageLogs;

    public String getCustomerBalanceUsedLogs() {
        return customerBalanceUsedLogs;
    }

    public void setCustomerBalanceUsedLogs(String customerBalanceUsedLogs) {
        this.customerBalanceUsedLogs = customerBalanceUsedLogs;
    }

    public String getShoppingCardUsageLogs() {
        return shoppingCardUsageLogs;
    }

    public void setShoppingCardUsageLogs(String shoppingCardUsageLogs) {
        this.shoppingCardUsageLogs = shoppingCardUsageLogs;
    }
}
