/*
 * Holds a response's string code and msg text, readable through getters only.
 */
package cn.valririo.www.vo.cloudPrint;

import java.io.Serializable;

public class ChaseResponse implements Serializable {
    private String code;

    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
