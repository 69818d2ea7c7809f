/*
 * Serializable pair of strings, msg and result, each with a plain getter and setter. Both stay
 * null until set, with no checks or defaults.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.mo;

import java.io.Serializable;

public class BatchJobProcessResponse implements Serializable {
    private String msg;
    private String result;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
