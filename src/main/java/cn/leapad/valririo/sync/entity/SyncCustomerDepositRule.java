package cn.leapad.valririo.sync.entity;

/** Synced entity: a customer deposit rule. */
public class SyncCustomerDepositRule {

}
