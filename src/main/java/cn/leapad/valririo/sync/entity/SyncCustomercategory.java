/*
 * Holds one customer category for sync: name, discount, enable and point flags, the pay-upgrade
 * flag with a purchase amount, and a default image path. Only uid and name can be read back here;
 * the rest can only be set.
 */
package cn.leapad.valririo.sync.entity;

import java.math.BigDecimal;

/** Synced entity: a customer category. */
public class SyncCustomercategory {
    private int userId;
    private long uid;
    private String name;
    private BigDecimal discount;
    private int enable;
    private int isPoint;
    /**
     * payUpgrade and purchaseAmount are stored independently; nothing in this class requires an
     * amount when the flag is set.
     */
    private int payUpgrade;
    private BigDecimal purchaseAmount;
    private String defaultImagePath;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setIsPoint(int isPoint) {
        this.isPoint = isPoint;
    }

    public void setPayUpgrade(int payUpgrade) {
        this.payUpgrade = payUpgrade;
    }

    public void setPurchaseAmount(BigDecimal purchaseAmount) {
        this.purchaseAmount = purchaseAmount;
    }

    public void setDefaultImagePath(String defaultImagePath) {
        this.defaultImagePath = defaultImagePath;
    }
}
