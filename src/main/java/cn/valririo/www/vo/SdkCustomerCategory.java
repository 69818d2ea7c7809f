/*
 * Serializable customer-category record holding a name, discount, default image path, enable flag,
 * point and pay-upgrade settings and a purchase amount, keyed by uid. Only isPoint, name and
 * discount can be changed after construction; the uid is fixed by the constructor.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkCustomerCategory implements Serializable {
    private String defaultImagePath;
    private BigDecimal discount;
    private int enable;
    /**
     * Boxed Integer, so it can be null as well as any number; unboxing it without a check throws
     * NullPointerException.
     */
    private Integer isPoint;
    private String name;
    private int payUpgrade;
    private BigDecimal purchaseAmount;
    private long uid;

    public SdkCustomerCategory() {
    }

    public SdkCustomerCategory(long uid) {
        this.uid = uid;
    }

    public String getDefaultImagePath() {
        return defaultImagePath;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public int getEnable() {
        return enable;
    }

    public Integer getIsPoint() {
        return isPoint;
    }

    public void setIsPoint(Integer isPoint) {
        this.isPoint = isPoint;
    }

    public String getName() {
        return name;
    }

    public int getPayUpgrade() {
        return payUpgrade;
    }

    public BigDecimal getPurchaseAmount() {
        return purchaseAmount;
    }

    public long getUid() {
        return uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }
}
