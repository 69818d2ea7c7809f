package cn.leapad.valririo.sync.entity;

import java.math.BigDecimal;

/** Synced entity: a gratuity rate. */
public class SyncTicketGratuityRuleItem {
    private BigDecimal rate;

    public BigDecimal getRate() {
        return rate;
    }
}
