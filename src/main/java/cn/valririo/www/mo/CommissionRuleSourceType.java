package cn.valririo.www.mo;

/** What a commission rule is paid on. */
public enum CommissionRuleSourceType {
    CUSTOMER_RECHARGE, SHOPPINGCARD_RECHARGE
}
