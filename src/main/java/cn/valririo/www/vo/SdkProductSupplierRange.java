/*
 * A product's price from one supplier, with buy price, last buy price, supplier uid, source type,
 * default flag and two date-time strings. Only buyPrice, lastBuyPrice and supplierUid can be read
 * back here.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkProductSupplierRange implements Serializable {
    private BigDecimal buyPrice;
    private BigDecimal lastBuyPrice;
    private long supplierUid;
    private int userId;
    private long productUid;
    private int sourceType;
    private int isDefault;
    private String dateTime;
    private String sysUpdateTime;

    public SdkProductSupplierRange() {
    }

    /**
     * lastBuyPrice comes before buyPrice in the arguments. Both are BigDecimal, so the compiler
     * cannot catch the two being swapped.
     */
    public SdkProductSupplierRange(int userId, long productUid, long supplierUid, int sourceType, BigDecimal lastBuyPrice, BigDecimal buyPrice, int isDefault, String dateTime, String sysUpdateTime) {
        this.userId = userId;
        this.productUid = productUid;
        this.supplierUid = supplierUid;
        this.sourceType = sourceType;
        this.lastBuyPrice = lastBuyPrice;
        this.buyPrice = buyPrice;
        this.isDefault = isDefault;
        this.dateTime = dateTime;
        this.sysUpdateTime = sysUpdateTime;
    }

    public BigDecimal getBuyPrice() {
        return buyPrice;
    }

    public BigDecimal getLastBuyPrice() {
        return lastBuyPrice;
    }

    public long getSupplierUid() {
        return supplierUid;
    }
}
