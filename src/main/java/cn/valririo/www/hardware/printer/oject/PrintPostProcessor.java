package cn.valririo.www.hardware.printer.oject;

import java.util.List;

import print.receipt.Printer;

/**
 * Last step of a receipt's lines. The paper cut is not added here: the printer feeds and cuts after
 * the job's last line when the job wants it (AbstractEscPrinter, CloudEscPrinter), and lines added
 * after this step still belong to the receipt.
 */
public final class PrintPostProcessor {

    private PrintPostProcessor() {
    }

    public static void process(PrintJob job, List<String> contents, Printer printer) {
    }
}
