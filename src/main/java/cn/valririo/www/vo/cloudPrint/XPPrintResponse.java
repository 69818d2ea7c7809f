package cn.valririo.www.vo.cloudPrint;

import java.io.Serializable;

public class XPPrintResponse implements Serializable {
    private int code;

    public int getCode() {
        return code;
    }
}
