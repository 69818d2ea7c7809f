/*
 * Holds a single int type code for a kitchen dashboard; it reads 0 until set.
 */
package cn.valririo.www.mo.process;

import java.io.Serializable;

public class KitchenDashBoard implements Serializable {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
