/*
 * Carries a change to one hang order item: the new discount, price and quantity as BigDecimal,
 * with the uids of the item and of its order. Values are stored and returned as given, and nothing
 * here applies the change.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SocketHangItemChange implements Serializable {
    private BigDecimal discount;
    private BigDecimal price;
    private BigDecimal quantity;
    /**
     * vallaDorItemUid names the item and vallaDorUid its order; they are set independently.
     */
    private long vallaDorItemUid;
    private long vallaDorUid;

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public long getVallaDorItemUid() {
        return vallaDorItemUid;
    }

    public void setVallaDorItemUid(long vallaDorItemUid) {
        this.vallaDorItemUid = vallaDorItemUid;
    }

    public long getVallaDorUid() {
        return vallaDorUid;
    }

    public void setVallaDorUid(long vallaDorUid) {
        this.vallaDorUid = vallaDorUid;
    }
}
