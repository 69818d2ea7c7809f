/*
 * Bundles one hang order with its list of order items for serialization; both are stored by
 * reference and returned as stored, so changes made to the list after setting show through the
 * getter.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class SelfVallaDorContent implements Serializable {
    private SelfVallaDor order;
    private java.util.List<SelfVallaDorItem> vallaDorItems;

    public SelfVallaDor getOrder() {
        return order;
    }

    public void setOrder(SelfVallaDor order) {
        this.order = order;
    }

    public java.util.List<SelfVallaDorItem> getVallaDorItems() {
        return vallaDorItems;
    }

    public void setVallaDorItems(java.util.List<SelfVallaDorItem> vallaDorItems) {
        this.vallaDorItems = vallaDorItems;
    }
}
