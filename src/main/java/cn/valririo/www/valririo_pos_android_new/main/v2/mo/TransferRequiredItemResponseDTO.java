/*
 * Holds one row of a transfer-required response as a serializable bean. It has store name and
 * stock, required and transfer quantities, unit name, a transfer date and the store's user id. Its
 * accessors only store and return the fields.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class TransferRequiredItemResponseDTO implements Serializable {
    private BigDecimal requiredQuantity;
    private String storeName;
    private BigDecimal storeStock;
    /**
     * Kept as text, with no date parsing or format check here, so it reads back exactly as it was
     * set.
     */
    private String transferDate;
    private BigDecimal transferQuantity;
    private String unitName;
    /**
     * The only primitive field, so it reads 0 when unset where every other field reads null.
     */
    private long storeUserId;

    public BigDecimal getRequiredQuantity() {
        return requiredQuantity;
    }

    public void setRequiredQuantity(BigDecimal requiredQuantity) {
        this.requiredQuantity = requiredQuantity;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public BigDecimal getStoreStock() {
        return storeStock;
    }

    public void setStoreStock(BigDecimal storeStock) {
        this.storeStock = storeStock;
    }

    public String getTransferDate() {
        return transferDate;
    }

    public void setTransferDate(String transferDate) {
        this.transferDate = transferDate;
    }

    public BigDecimal getTransferQuantity() {
        return transferQuantity;
    }

    public void setTransferQuantity(BigDecimal transferQuantity) {
        this.transferQuantity = transferQuantity;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public long getStoreUserId() {
        return storeUserId;
    }

    public void setStoreUserId(long storeUserId) {
        this.storeUserId = storeUserId;
    }
}
