/*
 * Prints one block per product, or per stored ticket item when printReceipt is set. Each block
 * repeats the shared header from buildHeaderLines, then adds its body and spacing. A separator
 * string built from a fixed byte sequence goes between blocks but not after the last one.
 * toPrintStrings binds the printer and builds the header once before the blocks, since
 * buildItemLines reads printer directly.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.vo.SdkTicketItem;

import app.config.AppConfig;
import log.Logger;
import print.receipt.Printer;
import print.receipt.PrintUtil;

import java.util.ArrayList;
import java.util.List;

public class TicketProductsPrinter extends TicketBasePrinter {

    // 每个小票项之间插入的打印指令
    private final byte[] seperatorBytes = {29, 86, 66, 3};
    /**
     * new String(bytes) decodes with the platform default charset, so the separator's characters
     * depend on that charset.
     */
    private final String seperator = new String(seperatorBytes);
    /** True: the ticket items are printed, else the products (its own flag, not PrintJob's switch that skips the lines). */
    private boolean printReceipt;

    /**
     * supportLastPrint becomes printReceipt, which selects ticket items over products.
     */
    public TicketProductsPrinter(Ticket ticket, List<SdkTicketItem> ticketItems, long index, boolean supportLastPrint) {
        this.ticket = ticket;
        this.ticketItems = ticketItems;
        setIndex(index);
        this.printReceipt = supportLastPrint;
    }

    /**
     * A products-only job: printReceipt is false, so buildItemLines takes the product branch.
     */
    public TicketProductsPrinter(Ticket ticket, List<Product> products, long index) {
        this.ticket = ticket;
        this.products = products;
        setIndex(index);
        this.printReceipt = false;
    }

    public ArrayList<String> buildItemLines(List<String> printStrings0) {
        ArrayList<String> printStrings = new ArrayList<>();

        // With printReceipt false and no products nothing is built. With printReceipt true, ticket
        // items are used even if products exist.
        if (!printReceipt && products != null && products.size() > 0) {
            for (int k = 0, len = products.size(); k < len; k++) {
                Product product = products.get(k);

                // 头,共用
                printStrings.addAll(printStrings0);

                // 正文
                printStrings.addAll(buildProductBlock(product, k));

                // 每个小票项的间隔行
                appendItemSpacing(printStrings);

                if (k < products.size() - 1) {
                    printStrings.add(seperator);
                }
            }
        } else if (printReceipt) {
            if (ticketItems != null && ticketItems.size() > 0) {
                for (int k = 0, len = ticketItems.size(); k < len; k++) {
                    SdkTicketItem ticketItem = ticketItems.get(k);

                    // 头,共用
                    printStrings.addAll(printStrings0);

                    // 正文
                    printStrings.addAll(buildTicketItemBlock(ticketItem, k));

                    // 每个小票项的间隔行
                    appendItemSpacing(printStrings);

                    if (k < ticketItems.size() - 1) {
                        printStrings.add(seperator);
                    }
                }
            }
        }

        // The JR2 model gets one extra line break after all blocks; deviceModel must be non-null,
        // as equalsIgnoreCase is called on it.
        if (AppConfig.deviceModel.equalsIgnoreCase("JR2")) {
            printStrings.add(printer.lineBreak);
        }

        return printStrings;
    }

    @Override
    public synchronized ArrayList<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        printUtil = new PrintUtil(this.printer);
        ArrayList<String> printStrings = new ArrayList<>();

        Logger.i("XXXXXXX maxLineLen = " + maxLineLen);

        // 打印头
        List<String> printStrings0 = buildHeaderLines();

        // 正文
        printStrings.addAll(buildItemLines(printStrings0));

        return printStrings;
    }
}
