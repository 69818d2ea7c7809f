/*
 * A generic response envelope with a ret status, a msg text and a data payload whose type T the
 * caller picks per request.
 */
package cn.valririo.www.vo.cloudPrint;

import java.io.Serializable;

public class FeieResponse<T> implements Serializable {
    /** 0 when the service accepted the request. */
    private int ret;
    private String msg;
    private T data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
