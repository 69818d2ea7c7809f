package cn.valririo.www.vo.cloudPrint;

import java.io.Serializable;
import java.util.List;

public class XPAddPrinterResponse implements Serializable {
    /** 0 when the service took the request; data tells which printers were added. */
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    /** The serial numbers added, and one "sn:code" entry for each that was refused. */
    public static class Data implements Serializable {
        private List<String> success;
        private List<String> failMsg;

        public List<String> getSuccess() {
            return success;
        }

        public List<String> getFailMsg() {
            return failMsg;
        }
    }
}
