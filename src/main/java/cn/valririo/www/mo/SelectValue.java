package cn.valririo.www.mo;

import java.io.Serializable;

/** One chosen entry of a selection list: the name shown and the uid it stands for. */
public class SelectValue implements Serializable {
    private String name;
    private long value;

    public SelectValue() {
    }

    public SelectValue(String name, long value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
