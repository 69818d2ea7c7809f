/*
 * Holds a shopping card's product selection as plain properties: a uid, an int all-products flag
 * and the list of entries. The list starts empty, but setItems replaces the reference, so it holds
 * null if given null.
 */
package cn.leapad.valririo.checkout.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Checkout: which products a shopping card may pay for: all (isIncludeAll 1) or those its items list. */
public class ShoppingCardProductSelectionRule implements Serializable {
    private long uid;
    /**
     * A primitive int, so it reads 0 until set; only 1 means all products, as the type comment
     * describes.
     */
    private int isIncludeAll;
    private List<ShoppingCardProductSelectionRuleItem> items = new ArrayList<>();

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getIsIncludeAll() {
        return isIncludeAll;
    }

    public void setIsIncludeAll(int isIncludeAll) {
        this.isIncludeAll = isIncludeAll;
    }

    public List<ShoppingCardProductSelectionRuleItem> getItems() {
        return items;
    }

    public void setItems(List<ShoppingCardProductSelectionRuleItem> items) {
        this.items = items;
    }

}
