/*
 * Test label job: returns the localized printer-test text three times followed by a literal
 * "finish" entry. It reads black-line, gap, height and width defaults from app resources rather
 * than PrinterConfig; density, speed, copies and auto-cut come from LabelPrinter.
 */
package cn.valririo.www.hardware.printer.oject;

import app.config.PrinterConfig;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import print.receipt.Printer;

public class TestLabelPrinter extends LabelPrinter {
    @Override
    public List<String> toPrintStrings(Printer printer) {
        this.printer = printer;

        List<String> list = new ArrayList<>();

        String testMessage = getResourceString(R.string.printer_test);
        list.add(testMessage);
        list.add(testMessage);
        list.add(testMessage);
        list.add("finish");

        return list;
    }

    @Override
    public boolean isBlineEnabled() {
        // Each override reads resources through PrinterConfig.application at call time, so that
        // application must be set before the label settings are queried.
        return PrinterConfig.application.getResources().getBoolean(R.bool.default_label_bline);
    }

    @Override
    public int getLabelGap() {
        return PrinterConfig.application.getResources().getInteger(R.integer.default_label_gap);
    }

    @Override
    public int getLabelHeight() {
        return PrinterConfig.application.getResources().getInteger(R.integer.default_label_height);
    }

    @Override
    public int getLabelWidth() {
        return PrinterConfig.application.getResources().getInteger(R.integer.default_label_width);
    }
}
