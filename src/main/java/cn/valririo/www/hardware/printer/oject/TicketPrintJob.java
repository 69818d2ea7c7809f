/*
 * Decides at print time whether a ticket prints as a plain receipt or as a label. prepare reads
 * the configured label template and sets the print type and label size. toPrintStrings then builds
 * a delegate job from either products or web-order items, depending on which constructor was used,
 * prepares it and returns its lines. prepare must run first because the template it sets decides
 * which delegate gets built.
 */
package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;

import app.config.AppConfig;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.MultiLevelPriceUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.web_order.Item;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;
import print.receipt.Printer;

import java.util.List;

public class TicketPrintJob extends PrintJob {
    private Ticket ticket;
    private List<Product> products;
    private ProductOrderAndItems order;
    private List<Item> items;
    private boolean useItems;
    private long printTime;
    /**
     * Passed to the label delegate as its receipt type; the receipt path does not use it.
     */
    private int copies = 0;
    /**
     * Set by prepare; a null or empty value selects the receipt path.
     */
    String template = null;

    public void setCopies(int copies) {
        this.copies = copies;
    }

    public TicketPrintJob(Ticket ticket, List<Product> products, long printTime) {
        this.ticket = ticket;
        this.products = products;
        this.useItems = false;
        this.printTime = printTime;
    }

    public TicketPrintJob(Ticket ticket, List<Item> items, ProductOrderAndItems order, long printTime) {
        this.ticket = ticket;
        this.items = items;
        this.useItems = true;
        this.order = order;
        this.printTime = printTime;
    }

    @Override
    public void prepare() {
        if (AppConfig.labelTemplate != null) {
            // Spec type 10000 reads the JSON template and sets printType to 1 when that JSON is
            // not valid. Every other spec type uses the plain template text.
            if (AppConfig.labelTemplate.getSpecType() == 10000) {
                template = AppConfig.labelTemplate.getTemplateJson();
                if (!StringUtil2.isValidJson(template)) {
                    printType = 1;
                }
            } else {
                template = AppConfig.labelTemplate.getTemplate();
            }
            template = StringUtil3.format(template);
        }

        // Without a template the label size defaults to 40 by 30; otherwise the size comes from
        // the configured template.
        if (TextUtils.isEmpty(template)) {
            labelWidth = 40;
            labelHeight = 30;
        } else {
            int[] sizeArr = MultiLevelPriceUtil.getLabelSize(AppConfig.labelTemplate);
            labelWidth = sizeArr[0];
            labelHeight = sizeArr[1];
        }
    }

    private PrintJob buildPrintJob() {
        PrintJob printJob;
        if (TextUtils.isEmpty(template)) {
            if (useItems) {
                String title = "";
                String dateTime = "";
                // A missing order datetime or day sequence prints as an empty string.
                if (order.getDatetime() != null) {
                    dateTime = DateUtil.formatDateTime(order.getDatetime());
                }

                if (order.getDaySeq() != null) {
                    title = order.getDaySeq();
                }
                printJob = new TicketReceiptPrint(ticket, items, dateTime, title);
            } else {
                printJob = new TicketReceiptPrint(ticket, products);
            }

        } else {
            if (useItems) {
                printJob = new ReceiptLabelJob(ticket, items, order, printTime);
            } else {
                printJob = new ReceiptLabelJob(ticket, products, printTime);
            }

            ((ReceiptLabelJob) printJob).setReceiptType(copies);
        }
        // The delegate is marked for tracing and prepared before any of its lines are produced.
        printJob.setHaveToTrace(true);

        printJob.prepare();

        return printJob;
    }

    @Override
    public List<String> toPrintStrings(Printer printer) {
        PrintJob printJob = buildPrintJob();
        return printJob.toPrintStrings(printer);
    }

}
