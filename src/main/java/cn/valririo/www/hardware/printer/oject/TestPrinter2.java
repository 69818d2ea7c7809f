/*
 * Builds a printer test page: the localized test text on three lines, followed by one blank line,
 * using the printer's own line break.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import print.receipt.Printer;

import java.util.ArrayList;
import java.util.List;

public class TestPrinter2 extends PrintJob {
    @Override
    public List<String> toPrintStrings(Printer printer) {
        this.printer = printer;

        List<String> printItems = new ArrayList<>();

        printItems.add(getResourceString(R.string.printer_test) + printer.lineBreak);
        printItems.add(getResourceString(R.string.printer_test) + printer.lineBreak);
        printItems.add(getResourceString(R.string.printer_test) + printer.lineBreak);
        // This bare line break adds the trailing empty line.
        printItems.add(printer.lineBreak);

        return printItems;
    }
}
