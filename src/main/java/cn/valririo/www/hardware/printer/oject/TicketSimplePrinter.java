package cn.valririo.www.hardware.printer.oject;

import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.vo.SdkTicketItem;

import log.Logger;
import print.receipt.Printer;
import print.receipt.PrintUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The kitchen ticket without a template, the whole order on one slip: the header once, then the
 * block of every item, then the spacing before the cut. TicketProductsPrinter prints the same
 * blocks one slip per item.
 */
public class TicketSimplePrinter extends TicketBasePrinter {

    /**
     * With supportLastPrint true, the ticket items are printed and products are ignored.
     */
    public TicketSimplePrinter(Ticket ticket, List<SdkTicketItem> ticketItems, long index, boolean supportLastPrint) {
        this.ticket = ticket;
        this.ticketItems = ticketItems;
        setIndex(index);
        this.printReceipt = supportLastPrint;
    }

    public TicketSimplePrinter(Ticket ticket, List<Product> products, long index) {
        this.ticket = ticket;
        this.products = products;
        setIndex(index);
        this.printReceipt = false;
    }

    @Override
    public synchronized ArrayList<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        printUtil = new PrintUtil(this.printer);
        Logger.i("XXXXXXX maxLineLen = " + maxLineLen);

        ArrayList<String> printStrings = new ArrayList<>(buildHeaderLines());

        if (!printReceipt && products != null) {
            for (int k = 0, len = products.size(); k < len; k++) {
                printStrings.addAll(buildProductBlock(products.get(k), k));
            }
        } else if (printReceipt && ticketItems != null) {
            for (int k = 0, len = ticketItems.size(); k < len; k++) {
                printStrings.addAll(buildTicketItemBlock(ticketItems.get(k), k));
            }
        }

        appendItemSpacing(printStrings);
        return printStrings;
    }
}
