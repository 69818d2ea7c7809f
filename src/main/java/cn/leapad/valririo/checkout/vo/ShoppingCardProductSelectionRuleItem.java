/*
 * Holds one selection entry as plain properties with no logic: a uid, an include type, an entity
 * type and key, and a productSelectionRuleUid. includeType is a primitive int that reads 0 when
 * unset.
 */
package cn.leapad.valririo.checkout.vo;

import java.io.Serializable;

/** Checkout: one entry of a shopping card product selection rule: a category, brand or product (entityKey) included or excluded. */
public class ShoppingCardProductSelectionRuleItem implements Serializable {
    private long uid;
    private int includeType;
    /**
     * entityType and entityKey are boxed, so both stay null until set.
     */
    private Integer entityType;
    private Long entityKey;
    private long productSelectionRuleUid;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getIncludeType() {
        return includeType;
    }

    public void setIncludeType(int includeType) {
        this.includeType = includeType;
    }

    public Integer getEntityType() {
        return entityType;
    }

    public void setEntityType(Integer entityType) {
        this.entityType = entityType;
    }

    public Long getEntityKey() {
        return entityKey;
    }

    public void setEntityKey(Long entityKey) {
        this.entityKey = entityKey;
    }

    public long getProductSelectionRuleUid() {
        return productSelectionRuleUid;
    }

    public void setProductSelectionRuleUid(long productSelectionRuleUid) {
        this.productSelectionRuleUid = productSelectionRuleUid;
    }

}
