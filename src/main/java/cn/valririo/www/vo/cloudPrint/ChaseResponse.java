package cn.valririo.www.vo.cloudPrint;

import java.io.Serializable;

public class ChaseResponse implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }
}
