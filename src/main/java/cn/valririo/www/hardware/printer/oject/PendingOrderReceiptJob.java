/*
 * Turns a pending order into receipt lines by handing it to one of two delegate printers.
 * toPrintStrings first builds a receipt context and returns null when that fails. It then looks up
 * a stored template of type 5: a found one switches on advanced mode, otherwise the built-in
 * template for the line width is used. An empty formatted template goes to
 * KitchenRefundReceiptPrinter, anything else to PendingOrderReceiptPrinter.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.valririo.www.hostclient.objects.PendingOrder;
import cn.valririo.www.hostclient.objects.PendingOrderItem;
import cn.valririo.www.hostclient.objects.PendingOrderRefundItem;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkRestaurantTable;

import app.config.AppConfig;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.StringUtil3;
import print.receipt.Printer;
import print.receipt.ReceiptContextBuilder;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PendingOrderReceiptJob extends PrintJob {
    private List<PendingOrderItem> items;
    private SdkRestaurantTable table;
    private PendingOrder order;
    private PendingOrderRefundItem refundItem;
    private SdkCustomer customer;

    /**
     * Wraps the single table in a one-element list; with no table the context builder gets null
     * rather than an empty list.
     */
    private List<SdkRestaurantTable> getTables() {
        if (table == null) {
            return null;
        }

        List<SdkRestaurantTable> tables = new ArrayList<>(1);
        tables.add(table);
        return tables;
    }

    public PendingOrderReceiptJob(List<PendingOrderItem> items, SdkRestaurantTable table, PendingOrder order, PendingOrderRefundItem refundItem, SdkCustomer customer) {
        this.items = items;
        this.table = table;
        this.order = order;
        this.refundItem = refundItem;
        this.customer = customer;
    }

    @Override
    public List<String> toPrintStrings(Printer printer) {
        if (ReceiptContextBuilder.buildContext(printer, getTables(), 5, 1, this) == null) {
            return null;
        }

        // Taken before the template lookup, and this saved value is what either delegate receives.
        int savedMaxLineLen = maxLineLen;

        // The source callback discards what it gets, so no template metadata is parsed here.
        String tpl = PrintTemplateKt.findPrintTemplate(this, 5, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String src) {
                return null;
            }
        });

        if (StringUtil2.hasText(tpl)) {
            isAdvancedMode = true;
        } else {
            // A 32-character width picks preTicketTemplate, every other width preTicketTemplate80.
            tpl = maxLineLen == 32 ? AppConfig.preTicketTemplate : AppConfig.preTicketTemplate80;
        }

        tpl = StringUtil3.format(tpl);
        if (StringUtil2.isEmpty(tpl)) {
            // Reached only when formatting leaves nothing; order must be non-null here for the
            // guest count.
            PrintJob pendingOrderReceiptPrinter = new KitchenRefundReceiptPrinter(items, table, order.getPeopleCount());
            pendingOrderReceiptPrinter.setMaxLineLen(savedMaxLineLen);
            return pendingOrderReceiptPrinter.toPrintStrings(printer);
        } else {
            PendingOrderReceiptPrinter pendingOrderReceiptPrinter = new PendingOrderReceiptPrinter(items, table, order, refundItem, customer);
            pendingOrderReceiptPrinter.setMaxLineLen(savedMaxLineLen);
            return pendingOrderReceiptPrinter.toPrintStrings(printer);
        }
    }
}
