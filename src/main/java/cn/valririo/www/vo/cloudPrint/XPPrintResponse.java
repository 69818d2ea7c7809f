/*
 * The result of a print call: an int code and a message text.
 */
package cn.valririo.www.vo.cloudPrint;

import java.io.Serializable;

public class XPPrintResponse implements Serializable {
    private int code;

    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
