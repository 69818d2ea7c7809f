/*
 * Prints a delivery slip. It stores the printer and a PrintUtil in inherited fields, then emits a
 * line break, the delivery's display name, another break, a #QRC{...} marker carrying the delivery
 * number, and a closing "finish" entry.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.valririo.www.mo.sorting.StockFlowCheckDelivery;
import print.receipt.PrintUtil;
import print.receipt.Printer;

import java.util.ArrayList;

/**
 * 打印配送单名称及单号二维码
 */
public class StockDeliveryReceipt extends PrintJob {
    private StockFlowCheckDelivery delivery;

    public StockDeliveryReceipt(StockFlowCheckDelivery delivery) {
        this.delivery = delivery;
    }

    @Override
    public synchronized ArrayList<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        this.printUtil = new PrintUtil(printer);

        ArrayList<String> printStrings = new ArrayList<>();

        printStrings.add(printer.lineBreak);
        printStrings.add(delivery.getShowName());
        printStrings.add(printer.lineBreak);
        printStrings.add("#QRC{" + delivery.getDeliveryNo() + "}");

        printStrings.add("finish");
        return printStrings;
    }

}
