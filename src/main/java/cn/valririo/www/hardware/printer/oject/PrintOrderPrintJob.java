package cn.valririo.www.hardware.printer.oject;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.mo.kdsV2Process.PrintOrderResponseDTO;
import print.receipt.PrintUtil;
import print.receipt.Printer;

/**
 * Processing-order slip of a work sheet. The cloud renders the slip (printOrder) and this job
 * sends its print data to the printer as one entry, unchanged.
 */
public class PrintOrderPrintJob extends PrintJob {
    private final PrintOrderResponseDTO printOrder;

    public PrintOrderPrintJob(PrintOrderResponseDTO printOrder) {
        this.printOrder = printOrder;
    }

    @Override
    public List<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        printUtil = new PrintUtil(printer);

        List<String> list = new ArrayList<>();
        if (printOrder != null && printOrder.getPrintData() != null) {
            list.add(printOrder.getPrintData());
        }
        return list;
    }
}
