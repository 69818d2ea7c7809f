package cn.valririo.www.vo;

import java.io.Serializable;

public class OrderStateResult implements Serializable {
    private String isDirty;
    private int state;

    public String getIsDirty() {
        return isDirty;
    }

    public int getState() {
        return state;
    }
}
