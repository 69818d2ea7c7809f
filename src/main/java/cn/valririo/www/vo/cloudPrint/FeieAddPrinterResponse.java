package cn.valririo.www.vo.cloudPrint;

import java.io.Serializable;
import java.util.List;

public class FeieAddPrinterResponse implements Serializable {
    /** The printers that were added. */
    private List<String> ok;
    /** The printers that were refused, each with the reason. */
    private List<String> no;

    public List<String> getOk() {
        return ok;
    }

    public List<String> getNo() {
        return no;
    }
}
