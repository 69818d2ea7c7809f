/*
 * Read-only store options: ticket, kitchen and chit printer templates with suffixed variants, a
 * balance wipe pay method string, a label message, a tax fee rate, a stock below zero flag, a
 * recharge-to-headquarters flag and a receipt message. Each field has only a getter.
 */
package cn.leapad.valririo.sync.entity;

/** Synced entity: store options. */
public class SyncUserOption {
    /**
     * Each template variant has its own field and getter; nothing here falls back from a suffixed
     * template to the unsuffixed one when it is null.
     */
    private String ticketPrinterTemplate;
    private String ticketPrinterTemplate80;
    private String ticketPrinterTemplate110;
    private String kitchenPrinterTemplate;
    private String kitchenPrinterTemplate80;
    private String chitPrinterTemplate;
    private String chitPrinterTemplate80;
    /**
     * A single string, not a list; nothing here splits it into separate pay methods.
     */
    private String balanceWipeLimitPayMethods;
    private String labelMessage;
    /**
     * Written with a fully qualified BigDecimal and null until filled, so tax calculations need a
     * null check.
     */
    private java.math.BigDecimal taxFeeRate;

    /**
     * A primitive int, so an unset value reads 0, while customerRechargeToHeadquarter is boxed and
     * can be null.
     */
    private int stockBelowZero;
    /** 1: member recharges go to the headquarters' account, so the till gives no gift money of its own. */
    private Integer customerRechargeToHeadquarter;
    private String ticketReceiptMessage;

    public int getStockBelowZero() {
        return stockBelowZero;
    }

    public String getTicketReceiptMessage() {
        return ticketReceiptMessage;
    }

    public String getTicketPrinterTemplate() {
        return ticketPrinterTemplate;
    }

    public String getTicketPrinterTemplate80() {
        return ticketPrinterTemplate80;
    }

    public String getTicketPrinterTemplate110() {
        return ticketPrinterTemplate110;
    }

    public String getKitchenPrinterTemplate() {
        return kitchenPrinterTemplate;
    }

    public String getKitchenPrinterTemplate80() {
        return kitchenPrinterTemplate80;
    }

    public String getChitPrinterTemplate() {
        return chitPrinterTemplate;
    }

    public String getChitPrinterTemplate80() {
        return chitPrinterTemplate80;
    }

    public String getBalanceWipeLimitPayMethods() {
        return balanceWipeLimitPayMethods;
    }

    public String getLabelMessage() {
        return labelMessage;
    }

    public java.math.BigDecimal getTaxFeeRate() {
        return taxFeeRate;
    }

    public Integer getCustomerRechargeToHeadquarter() {
        return customerRechargeToHeadquarter;
    }
}
