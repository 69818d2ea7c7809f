/*
 * Serializable request made of a bill type and three long ids with plain getters and setters.
 * Every field is a primitive and defaults to 0, so an id that was never set reads the same as an
 * id of 0.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.mo;

import java.io.Serializable;

public class GeneratorPrintRequest implements Serializable {
    private int billType;
    private long orderId;
    private long uid;
    private long userId;

    public int getBillType() {
        return billType;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
