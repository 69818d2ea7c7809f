package cn.leapad.valririo.sync.entity;

/** Synced entity: store options. */
public class SyncUserOption {
    private int stockBelowZero;
    private String ticketReceiptMessage;

    public int getStockBelowZero() {
        return stockBelowZero;
    }

    public String getTicketReceiptMessage() {
        return ticketReceiptMessage;
    }
}
