package cn.valririo.www.vo;

import java.io.Serializable;

public class MessageNotify implements Serializable {
    private int type;

    public int getType() {
        return type;
    }
}
