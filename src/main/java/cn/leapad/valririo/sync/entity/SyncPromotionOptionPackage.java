package cn.leapad.valririo.sync.entity;

import java.math.BigDecimal;

/** Synced entity: an option package of a combo promotion. */
public class SyncPromotionOptionPackage {
    private long uid;
    private String packageName;
    /** How many products of the package the customer picks; 0: all its products are in the combo. */
    private BigDecimal optionQuantity;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public BigDecimal getOptionQuantity() {
        return optionQuantity;
    }

    public void setOptionQuantity(BigDecimal optionQuantity) {
        this.optionQuantity = optionQuantity;
    }

    /** Packages are the same package when their uids are. */
    @Override
    public boolean equals(Object o) {
        return o instanceof SyncPromotionOptionPackage && ((SyncPromotionOptionPackage) o).uid == uid;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(uid);
    }
}
