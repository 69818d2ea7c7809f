/*
 * Chooses between HangTicketJob and TableReceiptJob for a ticket and passes the line building to
 * the chosen job. In mode 1 a receipt context is built first. Without one, nothing is printed;
 * otherwise a fresh copy of the products is reordered for this print. The print template for type
 * 5 is looked up, and if none exists a default template is picked by line width. If the template
 * is empty after formatting, HangTicketJob is used; otherwise TableReceiptJob is used, and both
 * are given the same line length.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.valririo.www.mo.HangTicket;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.ReceiptPrintContext;

import app.config.AppConfig;
import app.config.PrinterConfig;
import print.receipt.DayNoGenerator;
import print.receipt.Printer;
import print.receipt.ReceiptContextBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 根据打印模板选择 HangTicketJob 或 TableReceiptJob 来生成打印内容
 */
public class TicketPrintJob2 extends PrintJob {

    /**
     * The shown constructor only ever sets 1; any other value takes the hang-ticket path, which
     * uses hangTicket.
     */
    private int mode = 1;

    private Ticket ticket;

    private HangTicket hangTicket;

    private List<Product> products;

    public TicketPrintJob2(Ticket ticket, List<Product> products) {
        this.ticket = ticket;
        // The products are stored as a new LinkedList holding each product's deepCopy().
        this.products = copyProducts(products);
        this.mode = 1;
    }

    /**
     * Reorders the list in place. Nothing happens for a null argument or a non-client printer.
     * Category sorting takes precedence, and reversal applies only on a reverse-print device with
     * reverseItemOrder on.
     */
    private void applyPrintOrder(List<Product> productList, ReceiptPrintContext printContext) {
        if (printContext == null || productList == null) {
            return;
        }

        // 非客户端打印机不调整商品顺序
        if (printContext.isNonClientPrinter()) {
            return;
        }

        if (printContext.shouldSortByCategory()) {
            // The sorted result is copied back into the same list, so the caller's reference sees
            // the new order.
            List<Product> sortedList = DayNoGenerator.sortProducts(productList, false, true);

            productList.clear();
            productList.addAll(sortedList);
        } else if (DeviceUtil.shouldReverseItems() && AppConfig.reverseItemOrder) {
            Collections.reverse(productList);
        }
    }

    private List<Product> copyProducts(List<Product> sources) {
        List<Product> result = new LinkedList<>();
        for (Product item : sources) {
            Product deep = item.deepCopy();
            result.add(deep);
        }
        return result;
    }

    @Override
    public List<String> toPrintStrings(Printer printer) {
        List<Product> tempProductData = null;
        if (mode == 1) {
            ReceiptPrintContext printContext = ReceiptContextBuilder.buildContext(printer, ticket.getSdkRestaurantTables(), 5, ReceiptContextBuilder.getContextType(ticket), this);

            if (printContext == null) {
                // Without a context there are no print lines, and callers receive null.
                return null;
            }

            // The products are copied again on every call, so reordering never changes the stored
            // list.
            tempProductData = copyProducts(products);

            applyPrintOrder(tempProductData, printContext);
        } else {
            // 挂单：按打印机的行宽设置 maxLineLen
            setMaxLineLen(printer.getLineCharCount());
        }

        // Read after the branch above, so the printer width set in the else branch is the one
        // used.
        int lineLen = this.maxLineLen;

        // 获取挂单打印的模板
        String hangTicketPrintTemplate = PrintTemplateKt.findPrintTemplate(this, 5, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                return null;
            }
        });

        if (StringUtil2.isNotEmpty(hangTicketPrintTemplate)) {
            isAdvancedMode = true;
        } else {
            // A width of 32 uses preTicketTemplate; any other width uses the preTicketTemplate80
            // variant.
            hangTicketPrintTemplate = this.maxLineLen == 32 ? AppConfig.preTicketTemplate : AppConfig.preTicketTemplate80;
        }

        // This is true when the template is empty after StringUtil3.format, and that case selects
        // HangTicketJob.
        boolean useTicketPrintTemplate = StringUtil2.isEmpty(StringUtil3.format(hangTicketPrintTemplate));
        if (useTicketPrintTemplate) {
            HangTicketJob hangTicketJob;
            if (mode == 1) {
                hangTicketJob = new HangTicketJob(ticket, tempProductData);
            } else {
                hangTicketJob = new HangTicketJob(hangTicket);
            }

            hangTicketJob.setMaxLineLen(lineLen);
            return hangTicketJob.toPrintStrings(printer);

        } else {
            TableReceiptJob tableReceiptJob;
            if (mode == 1) {
                tableReceiptJob = new TableReceiptJob(ticket, tempProductData);
            } else {
                tableReceiptJob = new TableReceiptJob(hangTicket);
            }

            tableReceiptJob.setMaxLineLen(lineLen);
            return tableReceiptJob.toPrintStrings(printer);
        }
    }

    @Override
    public int getPrintTimes() {
        // The number of copies comes from the hang-ticket setting in PrinterConfig.
        return PrinterConfig.hangTicketPrintTimes;
    }
}
