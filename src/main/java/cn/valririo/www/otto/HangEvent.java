/*
 * Carries a held-order result over the bus. type and result are written and read through
 * accessors. sameId can only be written, and msg and hangPaymentInfo can only be read.
 */
package cn.valririo.www.otto;

import cn.valririo.www.vo.HangPaymentInfo;

/** Bus event: result of a hang (held order) operation, by type. */
public class HangEvent {
    /**
     * The operation kind. result holds its outcome code for that kind.
     */
    private int type;
    private int result;
    private long sameId;
    private String msg;
    private HangPaymentInfo hangPaymentInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setSameId(long sameId) {
        this.sameId = sameId;
    }

    public String getMsg() {
        return msg;
    }

    public HangPaymentInfo getHangPaymentInfo() {
        return hangPaymentInfo;
    }
}
