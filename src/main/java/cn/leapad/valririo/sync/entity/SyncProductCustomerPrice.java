/*
 * Holds a price a product has for a customer or customer category, with base and minimum
 * quantities and a salable flag. Only price and salable can be read back through this class; the
 * rest can only be set.
 */
package cn.leapad.valririo.sync.entity;

import java.math.BigDecimal;

/** Synced entity: a customer price of a product. */
public class SyncProductCustomerPrice {
    /**
     * Besides the long uid there is a separate int id. Each is stored as given, and neither is
     * derived from the other.
     */
    private int id;
    private int userId;
    private long uid;
    private long productUid;
    private long customerUid;
    private int customerUserId;
    private long categoryUid;
    /**
     * price, baseQuantity and minQuantity are BigDecimal values that may be null; nothing here
     * checks minQuantity against baseQuantity.
     */
    private BigDecimal price;
    private BigDecimal baseQuantity;
    private BigDecimal minQuantity;
    private int salable;

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public void setCustomerUid(long customerUid) {
        this.customerUid = customerUid;
    }

    public void setCustomerUserId(int customerUserId) {
        this.customerUserId = customerUserId;
    }

    public void setCategoryUid(long categoryUid) {
        this.categoryUid = categoryUid;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setBaseQuantity(BigDecimal baseQuantity) {
        this.baseQuantity = baseQuantity;
    }

    public void setMinQuantity(BigDecimal minQuantity) {
        this.minQuantity = minQuantity;
    }

    public int getSalable() {
        return salable;
    }

    public void setSalable(int salable) {
        this.salable = salable;
    }
}
