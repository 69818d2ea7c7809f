/*
 * Holds a product attribute package's uid, name, type code and sort value. sortValue is a String,
 * so ordering by String.compareTo puts "10" before "9".
 */
package cn.leapad.valririo.sync.entity;

/** Synced entity: a product attribute package. */
public class SyncProductAttributePackage {
    private long uid;
    private String packageName;
    private int packageType;
    private String sortValue;

    public long getUid() {
        return uid;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPackageType() {
        return packageType;
    }

    public String getSortValue() {
        return sortValue;
    }
}
