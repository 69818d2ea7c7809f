package cn.leapad.valririo.sync.entity;

import java.math.BigDecimal;

/** Synced entity: a point exchange amount. */
public class SyncCustomerPointExchangeAmount {
    private BigDecimal pointExchangeAmount;

    public BigDecimal getPointExchangeAmount() {
        return pointExchangeAmount;
    }
}
