/*
 * Wraps one fixed string as a print job; toPrintStrings ignores the printer and returns a
 * one-element list holding that text.
 */
package cn.valririo.www.hardware.printer.oject;

import java.util.ArrayList;
import java.util.List;

import print.receipt.Printer;

/**
 * 文字打印
 *
 */
public class TextPrint extends PrintJob {

    private String text;

    public TextPrint(String text) {
        this.text = text;
    }

    @Override
    public List<String> toPrintStrings(Printer printer) {
        List<String> result = new ArrayList<String>();
        result.add(text);
        return result;
    }

}
