/*
 * The result of a label printer request, holding an int code and a message text with no data
 * payload.
 */
package cn.valririo.www.vo.cloudPrint;

import java.io.Serializable;

public class XPAddLabelPrinterResponse implements Serializable {
    /** 0 when the service accepted the request. */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
