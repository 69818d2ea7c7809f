/*
 * Records how one unit of a product converts, through exchangeQuantity, along with int flags for
 * base, request, stock taking, ticket and enable. userId, productUid, isStockTaking, isTicket and
 * enable have setters but no getters, so only productUnitUid, exchangeQuantity, isBase and
 * isRequest can be read back through this class.
 */
package cn.leapad.valririo.sync.entity;

import java.math.BigDecimal;

/** Synced entity: a unit exchange of a product. */
public class SyncProductUnitExchange {
    private int userId;
    private long productUid;
    private long productUnitUid;
    /**
     * A BigDecimal keeps the conversion factor exact; it is null until set, so it must be set
     * before any multiplication.
     */
    private BigDecimal exchangeQuantity;
    private int isBase;
    private int isRequest;
    private int isStockTaking;
    private int isTicket;
    private int enable;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public long getProductUnitUid() {
        return productUnitUid;
    }

    public void setProductUnitUid(long productUnitUid) {
        this.productUnitUid = productUnitUid;
    }

    public BigDecimal getExchangeQuantity() {
        return exchangeQuantity;
    }

    public void setExchangeQuantity(BigDecimal exchangeQuantity) {
        this.exchangeQuantity = exchangeQuantity;
    }

    public int getIsBase() {
        return isBase;
    }

    public void setIsBase(int isBase) {
        this.isBase = isBase;
    }

    public int getIsRequest() {
        return isRequest;
    }

    public void setIsRequest(int isRequest) {
        this.isRequest = isRequest;
    }

    public void setIsStockTaking(int isStockTaking) {
        this.isStockTaking = isStockTaking;
    }

    public void setIsTicket(int isTicket) {
        this.isTicket = isTicket;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
