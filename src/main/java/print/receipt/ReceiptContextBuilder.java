package print.receipt;

import java.util.List;

import cn.valririo.www.hardware.printer.oject.PrintJob;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.vo.ReceiptPrintContext;
import cn.valririo.www.vo.SdkRestaurantTable;

/** Works out how a receipt is laid out on a given printer: item order and whose printer it is. */
public final class ReceiptContextBuilder {

    /** The sale is a table (dine-in) sale. */
    public static final int CONTEXT_TABLE = 1;

    private ReceiptContextBuilder() {
    }

    /** 1 for a sale on restaurant tables, 0 otherwise. */
    public static int getContextType(Ticket ticket) {
        return ticket != null && ticket.getSdkRestaurantTables() != null && !ticket.getSdkRestaurantTables().isEmpty() ? CONTEXT_TABLE : 0;
    }

    /**
     * The print context of the job on the printer, or null when there is no printer to print on.
     * Printers other than the cashier's own (kind 0) print the items as they are; table sales with
     * a category template are printed sorted by category.
     */
    public static ReceiptPrintContext buildContext(Printer printer, List<SdkRestaurantTable> tables, int receiptType, int contextType, PrintJob job) {
        if (printer == null || job == null) {
            return null;
        }
        ReceiptPrintContext context = new ReceiptPrintContext();
        context.setNonClientPrinter(printer.getKind() != 0);
        String template = job.getTemplate();
        boolean categoryTemplate = template != null && template.contains("#{品类}");
        context.setSortByCategory(categoryTemplate && (contextType == CONTEXT_TABLE || (tables != null && !tables.isEmpty())));
        return context;
    }

    /**
     * Prints the kitchen slips of the products on the kitchen printers; flag (may be null) is the
     * slip's wait mode. orderAction and status are the kitchen action and status of the hang
     * receipt; the slip shows them through the ticket's refund flag, which the caller sets.
     */
    public static void printKitchen(Ticket ticket, List<cn.valririo.www.mo.Product> products, int orderAction, int status, Integer flag) {
        printer.PrinterManager printerService = app.config.PrinterConfig.printerService;
        if (printerService == null || products == null || products.isEmpty()) {
            return;
        }
        cn.valririo.www.hardware.printer.oject.KitchenTicketPrinter job =
                new cn.valririo.www.hardware.printer.oject.KitchenTicketPrinter(ticket, products, 0L);
        job.setPrintMode(flag);
        printerService.print(job);
    }

    /**
     * Prints the kitchen slips of a hang receipt that came with a sync; the receipt's status is its
     * kitchen status, sent on as is. syncFlag tells a sync from another till from a local one; the
     * slip is the same either way.
     */
    public static void printKitchenByStatus(Ticket ticket, List<cn.valririo.www.mo.Product> products, int status, boolean syncFlag) {
        printKitchen(ticket, products, 0, status, null);
    }

    /** Prints the products of the ticket as a product list slip, numbered index within its print run. */
    public static void printProducts(Ticket ticket, List<cn.valririo.www.mo.Product> products, long index) {
        printer.PrinterManager printerService = app.config.PrinterConfig.printerService;
        if (printerService == null || products == null || products.isEmpty()) {
            return;
        }
        printerService.print(new cn.valririo.www.hardware.printer.oject.TicketProductsPrinter(ticket, products, index));
    }
}
