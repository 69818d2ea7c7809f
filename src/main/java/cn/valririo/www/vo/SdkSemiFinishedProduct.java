/*
 * Records how a semi-finished product turns into a finished one: the linked product and unit uids,
 * the output and minimum quantities, shelf life, the expiry reminder and bake time. Its methods
 * store their arguments unchanged.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkSemiFinishedProduct implements Serializable {
    private int userId;
    private long uid;
    private long semiFinishedProductUid;
    /**
     * This int flag is 0 unless set, and finishedProductUid and finishedProductUnitUid likewise
     * stay 0 until they are assigned.
     */
    private int hasFinishedProduct;
    private long finishedProductUid;
    private long finishedProductUnitUid;
    /**
     * Both quantities are null until set, and they keep whatever scale the caller passes.
     */
    private BigDecimal finishedProductQuantity;
    private BigDecimal minProduceQuantity;
    /**
     * Time values are split into separate int fields, shelfLife with shelfLifeMinute and bakeHour
     * with bakeMinute. Nothing normalises them, so setBakeMinute(90) keeps 90 rather than carrying
     * the extra hour into bakeHour.
     */
    private int shelfLife;
    private int shelfLifeMinute;
    private int expiredRemindTime;
    private int bakeHour;
    private int bakeMinute;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setSemiFinishedProductUid(long semiFinishedProductUid) {
        this.semiFinishedProductUid = semiFinishedProductUid;
    }

    public void setHasFinishedProduct(int hasFinishedProduct) {
        this.hasFinishedProduct = hasFinishedProduct;
    }

    public void setFinishedProductUid(long finishedProductUid) {
        this.finishedProductUid = finishedProductUid;
    }

    public void setFinishedProductUnitUid(long finishedProductUnitUid) {
        this.finishedProductUnitUid = finishedProductUnitUid;
    }

    public void setFinishedProductQuantity(BigDecimal finishedProductQuantity) {
        this.finishedProductQuantity = finishedProductQuantity;
    }

    public void setMinProduceQuantity(BigDecimal minProduceQuantity) {
        this.minProduceQuantity = minProduceQuantity;
    }

    public void setShelfLife(int shelfLife) {
        this.shelfLife = shelfLife;
    }

    public void setShelfLifeMinute(int shelfLifeMinute) {
        this.shelfLifeMinute = shelfLifeMinute;
    }

    public void setExpiredRemindTime(int expiredRemindTime) {
        this.expiredRemindTime = expiredRemindTime;
    }

    public void setBakeHour(int bakeHour) {
        this.bakeHour = bakeHour;
    }

    public void setBakeMinute(int bakeMinute) {
        this.bakeMinute = bakeMinute;
    }
}
