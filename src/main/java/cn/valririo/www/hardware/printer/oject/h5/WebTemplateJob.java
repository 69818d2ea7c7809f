package cn.valririo.www.hardware.printer.oject.h5;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.hardware.printer.oject.PrintJob;
import print.receipt.Printer;

/**
 * A print request from a web page's template: the page renders the lines, this job hands them to the
 * printer as they are, in advanced mode when a line carries font, alignment or table markup.
 */
public class WebTemplateJob extends PrintJob {

    private final WebTemplateData data;

    public WebTemplateJob(WebTemplateData data) {
        this.data = data;
    }

    @Override
    public List<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        List<String> lines = data == null || data.getLines() == null ? new ArrayList<>() : data.getLines();
        for (String line : lines) {
            if (line != null && (line.contains("-font<") || line.contains("-align<") || line.contains("#table{"))) {
                isAdvancedMode = true;
                break;
            }
        }
        return lines;
    }
}
