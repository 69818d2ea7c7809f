package cn.valririo.www.mo.couponPaySwitch.V2;

import java.io.Serializable;

public class ConsumeCodeInfo implements Serializable {
    private String code;
    private int consumeCount;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getConsumeCount() {
        return consumeCount;
    }

    public void setConsumeCount(int consumeCount) {
        this.consumeCount = consumeCount;
    }
}
