/*
 * Prints a host's pending order as a table receipt by converting it into what TableReceiptJob
 * expects. The order's items become products through PendingOrderConverterImpl, and the refunded
 * dish, when given, is added after them. toTicket wraps the order's uid, number, time, amount,
 * cashier, member and table in a Ticket. The layout itself comes entirely from TableReceiptJob.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.valririo.www.hostclient.objects.PendingOrder;
import cn.valririo.www.hostclient.objects.PendingOrderItem;
import cn.valririo.www.hostclient.objects.PendingOrderRefundItem;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkRestaurantTable;
import cn.valririo.www.vo.SdkTicket;

import app.db.CashierDao;
import converter.PendingOrderConverter;
import converter.PendingOrderConverterImpl;
import print.receipt.Printer;

import java.util.ArrayList;
import java.util.List;

/**
 * The pre-ticket (table receipt on the pre-ticket template) of a host's pending order: the order's
 * dishes, with the refunded dish when there is one, printed the way a table receipt is.
 */
public class PendingOrderReceiptPrinter extends PrintJob {
    private final List<PendingOrderItem> items;
    private final SdkRestaurantTable table;
    private final PendingOrder order;
    /**
     * Null when no dish was refunded; otherwise it is converted with convert rather than
     * toProduct.
     */
    private final PendingOrderRefundItem refundItem;
    /**
     * Set on the ticket as its member; it may be null.
     */
    private final SdkCustomer customer;

    public PendingOrderReceiptPrinter(List<PendingOrderItem> items, SdkRestaurantTable table, PendingOrder order, PendingOrderRefundItem refundItem, SdkCustomer customer) {
        this.items = items;
        this.table = table;
        this.order = order;
        this.refundItem = refundItem;
        this.customer = customer;
    }

    /** The pending order as a ticket: its number, time, amount, cashier, member and table. */
    private Ticket toTicket() {
        // The ticket takes the order's uid, and the order number in text form as its sn.
        SdkTicket sdkTicket = new SdkTicket(order.getUid());
        sdkTicket.setSn(String.valueOf(order.getOrderNo()));
        sdkTicket.setDatetime(order.getCreatedDateTime());
        sdkTicket.setTotalAmount(order.getTotalAmount());
        sdkTicket.setSdkCustomer(customer);
        // When no cashier row has the order's cashier uid, the ticket is left without a cashier.
        List<SdkCashier> cashiers = CashierDao.getInstance().query("uid=?", new String[]{order.getCashierUid() + ""});
        if (cashiers != null && !cashiers.isEmpty()) {
            sdkTicket.setSdkCashier(cashiers.get(0));
        }

        Ticket ticket = new Ticket();
        ticket.setSdkTicket(sdkTicket);
        // With no table the ticket gets no table list at all, not an empty one.
        if (table != null) {
            List<SdkRestaurantTable> tables = new ArrayList<>(1);
            tables.add(table);
            ticket.setSdkRestaurantTables(tables);
        }
        return ticket;
    }

    @Override
    public List<String> toPrintStrings(Printer printer) {
        PendingOrderConverter converter = new PendingOrderConverterImpl();
        List<Product> products = new ArrayList<>();
        if (items != null) {
            for (PendingOrderItem item : items) {
                products.add(converter.toProduct(item));
            }
        }
        // Appended last, so the refunded dish prints after all of the order's items.
        if (refundItem != null) {
            products.add(converter.convert(refundItem));
        }

        // The delegate is built fresh on each call, so this job's maxLineLen is handed to it
        // before printing.
        TableReceiptJob tableReceiptJob = new TableReceiptJob(toTicket(), products);
        tableReceiptJob.setMaxLineLen(maxLineLen);
        return tableReceiptJob.toPrintStrings(printer);
    }
}
