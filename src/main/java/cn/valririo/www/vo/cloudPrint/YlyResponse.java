package cn.valririo.www.vo.cloudPrint;

import java.io.Serializable;

public class YlyResponse<T> implements Serializable {
    private String error;

    public String getError() {
        return error;
    }
}
