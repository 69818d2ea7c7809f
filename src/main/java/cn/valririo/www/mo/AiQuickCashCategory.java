/*
 * Serializable holder of a quick-cash category's order, name and uid, set and read through plain
 * accessors with no checks; unset fields stay at Java's defaults of 0 and null.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class AiQuickCashCategory implements Serializable {
    private int categoryOrder;
    private String name;
    private long uid;

    public int getCategoryOrder() {
        return categoryOrder;
    }

    public void setCategoryOrder(int categoryOrder) {
        this.categoryOrder = categoryOrder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
