/*
 * Print job that produces no lines: toPrintStrings returns null for any printer.
 */
package cn.valririo.www.hardware.printer.oject;

import java.util.List;

import print.receipt.Printer;

public class EmptyPrinter extends PrintJob {

    @Override
    public List<String> toPrintStrings(Printer printer) {
        return null;
    }
}
