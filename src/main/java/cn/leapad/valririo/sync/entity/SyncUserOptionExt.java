/*
 * Read-only printer templates for pre-ticket, delivery, reserve and allocation prints, each with
 * an unsuffixed field and an 80 variant. Only getters exist, so every field reads null on a new
 * instance.
 */
package cn.leapad.valririo.sync.entity;

/** Synced entity: extended store options. */
public class SyncUserOptionExt {
    /**
     * The fields of each pair are independent: nothing here falls back from the 80 field to the
     * plain one when it is null, so the caller makes that choice.
     */
    private String preTicketPrinterTemplate;
    private String preTicketPrinterTemplate80;
    private String deliveryPrinterTemplate;
    private String deliveryPrinterTemplate80;
    private String reservePrinterTemplate;
    private String reservePrinterTemplate80;
    private String allocationPrinterTemplate;
    private String allocationPrinterTemplate80;

    public String getPreTicketPrinterTemplate() {
        return preTicketPrinterTemplate;
    }

    public String getPreTicketPrinterTemplate80() {
        return preTicketPrinterTemplate80;
    }

    public String getDeliveryPrinterTemplate() {
        return deliveryPrinterTemplate;
    }

    public String getDeliveryPrinterTemplate80() {
        return deliveryPrinterTemplate80;
    }

    public String getReservePrinterTemplate() {
        return reservePrinterTemplate;
    }

    public String getReservePrinterTemplate80() {
        return reservePrinterTemplate80;
    }

    public String getAllocationPrinterTemplate() {
        return allocationPrinterTemplate;
    }

    public String getAllocationPrinterTemplate80() {
        return allocationPrinterTemplate80;
    }
}
