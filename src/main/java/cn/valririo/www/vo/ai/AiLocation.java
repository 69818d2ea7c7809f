package cn.valririo.www.vo.ai;

import java.io.Serializable;

public class AiLocation implements Serializable {
    private String bottom;
    private String right;
    private int x;
    private int y;

    public String getBottom() {
        return bottom;
    }

    public String getRight() {
        return right;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
