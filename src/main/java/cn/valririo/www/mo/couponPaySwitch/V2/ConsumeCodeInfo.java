/*
 * Pairs a code with a consume count; both start null, and the boxed Integer lets an unset count
 * stay distinct from zero.
 */
package cn.valririo.www.mo.couponPaySwitch.V2;

import java.io.Serializable;

public class ConsumeCodeInfo implements Serializable {
    private String code;
    private Integer consumeCount;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getConsumeCount() {
        return consumeCount;
    }

    public void setConsumeCount(Integer consumeCount) {
        this.consumeCount = consumeCount;
    }
}
