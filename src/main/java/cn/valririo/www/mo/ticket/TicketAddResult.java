/*
 * Holds two lists, CustomerBalanceUsedLog entries and ShoppingCardUsage entries, as a serializable
 * result. Each setter stores the list reference it is given and each getter returns it, so both
 * lists are null until set.
 */
package cn.valririo.www.mo.ticket;

import java.util.List;
import java.io.Serializable;

public class TicketAddResult implements Serializable {
    private List<CustomerBalanceUsedLog> customerBalanceUsedLogs;
    private List<ShoppingCardUsage> shoppingCardUsageLogs;

    public List<CustomerBalanceUsedLog> getCustomerBalanceUsedLogs() {
        return customerBalanceUsedLogs;
    }

    public void setCustomerBalanceUsedLogs(List<CustomerBalanceUsedLog> customerBalanceUsedLogs) {
        this.customerBalanceUsedLogs = customerBalanceUsedLogs;
    }

    public List<ShoppingCardUsage> getShoppingCardUsageLogs() {
        return shoppingCardUsageLogs;
    }

    public void setShoppingCardUsageLogs(List<ShoppingCardUsage> shoppingCardUsageLogs) {
        this.shoppingCardUsageLogs = shoppingCardUsageLogs;
    }
}
