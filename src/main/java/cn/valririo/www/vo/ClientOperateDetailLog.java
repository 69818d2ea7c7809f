/*
 * Holds one detail line of a client operation: product, unit and customer uids, the line's
 * quantity and amounts, and free-text color, size, flavor and guider values. Each field has a
 * getter and a setter that store the value as given, with no checks. The long uids default to 0
 * and the BigDecimal and String fields to null until they are set. A reader therefore cannot tell
 * an unset uid from a real 0.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class ClientOperateDetailLog implements Serializable {
    /**
     * Points to a client operation log by uid. No check ties it to an existing record.
     */
    private long clientOperateLogUid;
    private String color;
    private long customerUid;
    /**
     * Kept apart from totalAmount. Nothing here adds the two together or compares one with the
     * other.
     */
    private BigDecimal flavorAmount;
    private String flavorName;
    private String guiderName;
    private long productUid;
    /**
     * Held as a BigDecimal, so a fractional quantity such as 1.5 is kept exactly. The setter
     * accepts negative or null values unchecked.
     */
    private BigDecimal quantity;
    private String size;
    private BigDecimal totalAmount;
    /**
     * This record's own uid, separate from clientOperateLogUid. Both start at 0 until set.
     */
    private long uid;
    private long unitUid;

    public long getClientOperateLogUid() {
        return clientOperateLogUid;
    }

    public void setClientOperateLogUid(long clientOperateLogUid) {
        this.clientOperateLogUid = clientOperateLogUid;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public long getCustomerUid() {
        return customerUid;
    }

    public void setCustomerUid(long customerUid) {
        this.customerUid = customerUid;
    }

    public BigDecimal getFlavorAmount() {
        return flavorAmount;
    }

    public void setFlavorAmount(BigDecimal flavorAmount) {
        this.flavorAmount = flavorAmount;
    }

    public String getFlavorName() {
        return flavorName;
    }

    public void setFlavorName(String flavorName) {
        this.flavorName = flavorName;
    }

    public String getGuiderName() {
        return guiderName;
    }

    public void setGuiderName(String guiderName) {
        this.guiderName = guiderName;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUnitUid() {
        return unitUid;
    }

    public void setUnitUid(long unitUid) {
        this.unitUid = unitUid;
    }
}
