/*
 * Holds the store's invoice settings as three nullable Integer codes read through getters. A null
 * means the value was not given, and unboxing it throws.
 */
package cn.leapad.valririo.sync.entity;

/** Synced entity: invoice settings of the store. */
public class SyncInvoiceUserSetting {
    private Integer invoiceEnable;
    private Integer clientCustomerRechargeInvoiceSetting;
    private Integer rechargePrintType;

    public Integer getInvoiceEnable() {
        return invoiceEnable;
    }

    public Integer getClientCustomerRechargeInvoiceSetting() {
        return clientCustomerRechargeInvoiceSetting;
    }

    public Integer getRechargePrintType() {
        return rechargePrintType;
    }
}
