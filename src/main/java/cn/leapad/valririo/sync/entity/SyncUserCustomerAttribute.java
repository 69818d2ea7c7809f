/*
 * Read-only key-value pair for a customer attribute with an int required flag; nothing here sets
 * the fields, so a new instance reads null, null and 0.
 */
package cn.leapad.valririo.sync.entity;

/** Synced entity: a customer attribute setting. */
public class SyncUserCustomerAttribute {
    private String attributeKey;
    private String attributeValue;
    private int isRequire;

    public String getAttributeKey() {
        return attributeKey;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public int getIsRequire() {
        return isRequire;
    }
}
