package logic;

import java.util.List;

import app.config.PrinterConfig;
import cn.valririo.www.hardware.printer.oject.KitchenItemPrinter;
import cn.valririo.www.hardware.printer.oject.KitchenTicketPrinter;
import cn.valririo.www.hardware.printer.oject.PrintJob;
import cn.valririo.www.hardware.printer.oject.ReceiptPrinter;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.mo.kdsV2Valririo.KitchenProductItem;
import cn.valririo.www.vo.SdkTicketItem;
import printer.PrinterManager;

/** Sends kitchen print jobs (receipts, kitchen tickets, kitchen item slips) to the printers through the printer manager. */
public final class KitchenPrinter {
    private KitchenPrinter() {
    }

    /** Prints the ticket's receipt from its items on the printer with that uid (0: every printer that takes receipts). */
    public static void printReceipt(Ticket ticket, List<SdkTicketItem> ticketItems, long printerUid) {
        if (ticket == null || ticketItems == null || ticketItems.isEmpty()) {
            return;
        }
        print(new ReceiptPrinter(ticket, ticketItems, printerUid, true), printerUid);
    }

    /** Prints the kitchen ticket of the ticket's items; a waiting ticket is marked to be cooked only when called. */
    public static void printKitchenTicket(Ticket ticket, List<SdkTicketItem> ticketItems, boolean waiting) {
        if (ticket == null || ticketItems == null || ticketItems.isEmpty()) {
            return;
        }
        KitchenTicketPrinter job = new KitchenTicketPrinter(ticket, ticketItems, 0L, true);
        job.setPrintMode(waiting ? 1 : 0);
        print(job, 0L);
    }

    /**
     * Prints the kitchen lines as one slip, copies times (at least once), headed by the table label
     * (the KDS name when empty) and the number name.
     */
    public static void printKitchenOrder(List<KitchenProductItem> items, long printerUid, int copies, String tableLabel, String numberName) {
        if (items == null || items.isEmpty()) {
            return;
        }
        for (KitchenProductItem item : items) {
            item.setNumberName(numberName);
        }
        for (int i = 0; i < Math.max(1, copies); i++) {
            KitchenItemPrinter job = new KitchenItemPrinter();
            job.setContent(items, tableLabel);
            print(job, printerUid);
        }
    }

    private static void print(PrintJob job, long printerUid) {
        PrinterManager printerService = PrinterConfig.printerService;
        if (printerService == null) {
            return;
        }
        if (printerUid > 0) {
            printerService.printTo(job, printerUid);
        } else {
            printerService.print(job);
        }
    }
}
