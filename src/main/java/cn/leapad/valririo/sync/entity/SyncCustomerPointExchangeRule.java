package cn.leapad.valririo.sync.entity;

import java.math.BigDecimal;

/** Synced entity: a point exchange rule. */
public class SyncCustomerPointExchangeRule {
    private BigDecimal pointToExchange;

    public BigDecimal getPointToExchange() {
        return pointToExchange;
    }
}
