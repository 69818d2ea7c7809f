/*
 * Pairs a store's id and name with a BigDecimal stock figure in a serializable bean whose
 * accessors only copy references in and out.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class StoreProductStockResponseDTO implements Serializable {
    /**
     * A primitive long, so it reads 0 when unset.
     */
    private long storeId;
    private String storeName;
    private BigDecimal stock;

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public BigDecimal getStock() {
        return stock;
    }

    public void setStock(BigDecimal stock) {
        this.stock = stock;
    }
}
