/*
 * Stores one rule's product-scope entry: its uid, the uid of the owning card rule, an include-all
 * flag and a list of item entries.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The products a shopping card rule may pay for: all (isIncludeAll 1) or the listed categories, brands and products. */
public class SdkShoppingCardProductSelectionRule implements Serializable {
    private long uid;
    private long shoppingCardRuleUid;
    private int isIncludeAll;
    /**
     * The list starts as an empty ArrayList, so getItems is non-null on a new rule, but setItems
     * stores its argument as is, null included. getItems returns this live list, so adding to it
     * changes the rule.
     */
    private List<SdkShoppingCardProductSelectionRuleItem> items = new ArrayList<>();

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getShoppingCardRuleUid() {
        return shoppingCardRuleUid;
    }

    public void setShoppingCardRuleUid(long shoppingCardRuleUid) {
        this.shoppingCardRuleUid = shoppingCardRuleUid;
    }

    public int getIsIncludeAll() {
        return isIncludeAll;
    }

    public void setIsIncludeAll(int isIncludeAll) {
        this.isIncludeAll = isIncludeAll;
    }

    public List<SdkShoppingCardProductSelectionRuleItem> getItems() {
        return items;
    }

    public void setItems(List<SdkShoppingCardProductSelectionRuleItem> items) {
        this.items = items;
    }
}
