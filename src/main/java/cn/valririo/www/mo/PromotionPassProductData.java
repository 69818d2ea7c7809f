/*
 * Holds a total amount and a total quantity as BigDecimal values. The fields are public, so
 * callers can change them directly as well as through the setters, and both start as null.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class PromotionPassProductData implements Serializable {
    public BigDecimal totalAmount;
    public BigDecimal totalQty;

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public BigDecimal getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(BigDecimal totalQty) {
        this.totalQty = totalQty;
    }
}
