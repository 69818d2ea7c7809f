package cn.valririo.www.vo;

import java.io.Serializable;

public class OrderStateResult implements Serializable {
    /** 1 when the order had already been checked out elsewhere (another till), 0 when not. */
    private int isDirty;
    private int state;

    public int getIsDirty() {
        return isDirty;
    }

    public int getState() {
        return state;
    }
}
