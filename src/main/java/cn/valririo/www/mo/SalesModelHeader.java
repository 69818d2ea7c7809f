package cn.valririo.www.mo;

import java.io.Serializable;

/** A column that a sales or stock-flow list can show: its code and whether it is shown. */
public class SalesModelHeader implements Serializable {
    private int code;
    private boolean select;

    public SalesModelHeader(int code, boolean select) {
        this.code = code;
        this.select = select;
    }

    public int getCode() {
        return code;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
