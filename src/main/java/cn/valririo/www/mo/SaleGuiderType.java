package cn.valririo.www.mo;

/** How a sale guider was set on a ticket. */
public enum SaleGuiderType {
    RANDOM
}
