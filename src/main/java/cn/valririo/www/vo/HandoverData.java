package cn.valririo.www.vo;

import java.io.Serializable;

public class HandoverData implements Serializable {
    public String isVisiable;
    public String items;
    public String noPrintWhenZero;
    public String zeroHide;
    public String hideWhenZero;
    public int bigType;
    public String name;

    public static class SubItem implements Serializable {

    }
}
