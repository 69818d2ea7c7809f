package cn.valririo.www.hardware.printer.oject;

import java.util.List;

import print.receipt.Printer;

/** Last step of a receipt's lines: the paper cut at the end when the job wants one. */
public final class PrintPostProcessor {

    private PrintPostProcessor() {
    }

    public static void process(PrintJob job, List<String> contents, Printer printer) {
        if (job.needEndCut && printer.cutCommand != null && !printer.cutCommand.isEmpty()) {
            contents.add(printer.cutCommand);
        }
    }
}
