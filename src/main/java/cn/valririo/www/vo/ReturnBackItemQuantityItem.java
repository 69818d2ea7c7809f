/*
 * Serializable pair of an item uid and a BigDecimal quantity, set only through the two-argument
 * constructor; the class offers no getters for them.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class ReturnBackItemQuantityItem implements Serializable {
    private long itemUid;
    private BigDecimal quantity;

    public ReturnBackItemQuantityItem() {
    }

    public ReturnBackItemQuantityItem(long itemUid, BigDecimal quantity) {
        this.itemUid = itemUid;
        this.quantity = quantity;
    }
}
