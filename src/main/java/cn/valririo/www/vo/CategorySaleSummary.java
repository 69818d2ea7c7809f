/*
 * Holds a quantity, a category and a total amount, with getters only. No setter or constructor is
 * declared, so the fields stay null unless reflection or deserialization fills them.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class CategorySaleSummary implements Serializable {
    private BigDecimal quantity;
    private SdkCategory sdkCategory;
    private BigDecimal totalAmount;

    public BigDecimal getQuantity() {
        return quantity;
    }

    public SdkCategory getSdkCategory() {
        return sdkCategory;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }
}
