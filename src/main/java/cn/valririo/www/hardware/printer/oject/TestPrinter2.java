package cn.valririo.www.hardware.printer.oject;

import strings.PrinterStrings;
import print.receipt.Printer;

import java.util.ArrayList;
import java.util.List;

/**
 * Test page: the printer test string three times, then a blank line.
 */
public class TestPrinter2 extends PrintJob {
    @Override
    public List<String> toPrintStrings(Printer printer) {
        this.printer = printer;

        List<String> printItems = new ArrayList<>();

        printItems.add(getResourceString(PrinterStrings.printer_test) + printer.newLine);
        printItems.add(getResourceString(PrinterStrings.printer_test) + printer.newLine);
        printItems.add(getResourceString(PrinterStrings.printer_test) + printer.newLine);
        printItems.add(printer.newLine);

        return printItems;
    }
}
