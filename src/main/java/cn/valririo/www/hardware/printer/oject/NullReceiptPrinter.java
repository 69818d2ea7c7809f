/*
 * Supplies a receipt printer with nothing to print: its print strings are always null.
 */
package cn.valririo.www.hardware.printer.oject;

import print.receipt.Printer;

import java.util.List;

/**
 * @description 无小票打印
 */
public class NullReceiptPrinter extends LabelPrinter{

    @Override
    public List<String> toPrintStrings(Printer printer) {
        return null;
    }
}
