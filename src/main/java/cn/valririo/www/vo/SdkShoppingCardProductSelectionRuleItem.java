/*
 * Holds one row of a product selection rule as plain fields with a getter and setter each; nothing
 * is checked or computed.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

/** One entry of a shopping card product selection rule: a category, brand or product (entityKey) included or excluded. */
public class SdkShoppingCardProductSelectionRuleItem implements Serializable {
    private long uid;
    /**
     * Links the item to its parent rule by uid; it reads 0 until setProductSelectionRuleUid is
     * called.
     */
    private long productSelectionRuleUid;
    private short includeType;
    /**
     * entityType and entityKey are wrappers that read null until set, unlike the primitives above,
     * so unboxing them unchecked throws NullPointerException.
     */
    private Integer entityType;
    private Long entityKey;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getProductSelectionRuleUid() {
        return productSelectionRuleUid;
    }

    public void setProductSelectionRuleUid(long productSelectionRuleUid) {
        this.productSelectionRuleUid = productSelectionRuleUid;
    }

    public short getIncludeType() {
        return includeType;
    }

    public void setIncludeType(short includeType) {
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
}
