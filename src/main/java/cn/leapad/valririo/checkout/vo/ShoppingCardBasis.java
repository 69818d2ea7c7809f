package cn.leapad.valririo.checkout.vo;

import java.io.Serializable;

/** Checkout: a product category a shopping card rule is based on. */
public class ShoppingCardBasis implements Serializable {
    private long uid;
    private long categoryUid;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getCategoryUid() {
        return categoryUid;
    }

    public void setCategoryUid(long categoryUid) {
        this.categoryUid = categoryUid;
    }

}
