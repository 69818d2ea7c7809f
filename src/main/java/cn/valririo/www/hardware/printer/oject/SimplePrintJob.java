package cn.valririo.www.hardware.printer.oject;

import cn.valririo.www.mo.SdkPrinterJob;

import cn.valririo.www.util.CollectionUtil;
import print.receipt.Printer;

import java.util.List;

public class SimplePrintJob extends PrintJob {

    private SdkPrinterJob printerJob;

    private Class clazz;
    private List<String> lines;

    // 含有字体、对齐或表格指令时切换为高级模式
    private boolean checkAdvancedMarkup(String str) {
        if (str.contains("-font<")
                || str.contains("-align<")
                || str.contains("#table{")) {
            isAdvancedMode = true;
            return true;
        }

        return false;
    }

    @Override
    public List<String> toPrintStrings(Printer printer) {
        this.printer = printer;

        // Lines, when set, take precedence over printerJob; the scan stops at the first line with
        // markup.
        if (lines != null) {
            for (String str : lines) {
                if (checkAdvancedMarkup(str)) {
                    break;
                }
            }

            return lines;
        }


        List<String> printList = printerJob.getJob();

        if (CollectionUtil.hasItems(printList)) {
            for (String str : printList) {
                if (checkAdvancedMarkup(str)) {
                    break;
                }
            }
        }

        return printList;
    }

    public SimplePrintJob() {
    }

    public SimplePrintJob(SdkPrinterJob printerJob) {
        this.printerJob = printerJob;
    }

    public SimplePrintJob(Class clazz, List<String> lines) {
        this.clazz = clazz;
        this.lines = lines;
    }

    /** The job class these lines print as (the printers that take that class take them); null when none. */
    public Class getJobClass() {
        return clazz;
    }
}
