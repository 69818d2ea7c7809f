/*
 * Holds one gift of a recharge rule as plain data: a gift type code and a gift amount. Both are
 * read and written only through the accessors below.
 */
package cn.leapad.valririo.sync.entity;

import java.math.BigDecimal;

/** Synced entity: a gift of a recharge rule. */
public class SyncChargeRuleGiftItem {
    private int giftType;
    private BigDecimal giftAmount;

    public int getGiftType() {
        return giftType;
    }

    public BigDecimal getGiftAmount() {
        return giftAmount;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public void setGiftAmount(BigDecimal giftAmount) {
        this.giftAmount = giftAmount;
    }
}
