package cn.valririo.www.mo.process;

import java.io.Serializable;

/** One step (gradient) of a manual feeding portion: its name and the quantity entered. */
public class ManualPortionVo implements Serializable {
    private String name;
    private String qty;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public ManualPortionVo(String name, String qty) {
        this.name = name;
        this.qty = qty;
    }
}
