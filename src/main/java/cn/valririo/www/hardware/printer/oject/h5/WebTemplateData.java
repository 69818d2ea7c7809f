package cn.valririo.www.hardware.printer.oject.h5;

import java.io.Serializable;
import java.util.List;

/** What a web page's print request carries (parsed from its JSON content): the print lines it rendered from its template. */
public class WebTemplateData implements Serializable {
    private List<String> lines;

    public List<String> getLines() {
        return lines;
    }

    public void setLines(List<String> lines) {
        this.lines = lines;
    }
}
