package cn.valririo.www.vo.cloudPrint;

import java.io.Serializable;

public class FeieResponse<T> implements Serializable {
    private String data;

    public String getData() {
        return data;
    }
}
