package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkCustomerCategory implements Serializable {
    private String defaultImagePath;
    private BigDecimal discount;
    private int enable;
    private int isPoint;
    private BigDecimal name;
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

    public int getIsPoint() {
        return isPoint;
    }

    public void setIsPoint(int isPoint) {
        this.isPoint = isPoint;
    }

    public BigDecimal getName() {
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
}
