/*
 * Links a customer category to a product category with a discount value. Only the discount can be
 * read back through this class; the other fields can only be set.
 */
package cn.leapad.valririo.sync.entity;

import java.math.BigDecimal;

/** Synced entity: discount of a customer category on a product category. */
public class SyncCustomerCategoryDiscount {
    private int userId;
    private long uid;
    private long customerCategoryUid;
    private long productCategoryUid;
    private int productCategoryUserId;
    /**
     * The discount is a BigDecimal, so compare discounts with compareTo: equals treats 0.9 and
     * 0.90 as different because their scales differ.
     */
    private BigDecimal discount;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setCustomerCategoryUid(long customerCategoryUid) {
        this.customerCategoryUid = customerCategoryUid;
    }

    public void setProductCategoryUid(long productCategoryUid) {
        this.productCategoryUid = productCategoryUid;
    }

    public void setProductCategoryUserId(int productCategoryUserId) {
        this.productCategoryUserId = productCategoryUserId;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }
}
