/*
 * Builds a one-line job: it binds the given printer, creates its PrintUtil and returns the single
 * fixed text ABD followed by a newline.
 */
package cn.valririo.www.hardware.printer.oject;

import print.receipt.Printer;
import print.receipt.PrintUtil;

import java.util.ArrayList;

public class TestPrinter extends PrintJob {

    @Override
    public synchronized ArrayList<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        printUtil = new PrintUtil(this.printer);
        ArrayList<String> printStrings = new ArrayList<>();
        printStrings.add("ABD\n");

        return printStrings;
    }
}
