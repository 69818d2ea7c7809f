/*
 * Plain serializable holder of one standard package on a ticket item: its uid, batch uid, name,
 * quantity and two amounts, price and sellPrice. Each field has a setter and a getter with no
 * logic between them.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class TicketItemStandardPackage implements Serializable {
    private long uid;
    private long groupBatchUId;
    private String name;
    private java.math.BigDecimal qty;
    /**
     * Price and sellPrice are stored side by side. Nothing here derives one from the other or
     * checks them against qty.
     */
    private java.math.BigDecimal price;
    private java.math.BigDecimal sellPrice;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setGroupBatchUId(long groupBatchUId) {
        this.groupBatchUId = groupBatchUId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQty(java.math.BigDecimal qty) {
        this.qty = qty;
    }

    public void setPrice(java.math.BigDecimal price) {
        this.price = price;
    }

    public void setSellPrice(java.math.BigDecimal sellPrice) {
        this.sellPrice = sellPrice;
    }

    public long getUid() {
        return uid;
    }

    public long getGroupBatchUId() {
        return groupBatchUId;
    }

    public String getName() {
        return name;
    }

    public java.math.BigDecimal getQty() {
        return qty;
    }

    public java.math.BigDecimal getPrice() {
        return price;
    }

    public java.math.BigDecimal getSellPrice() {
        return sellPrice;
    }
}
