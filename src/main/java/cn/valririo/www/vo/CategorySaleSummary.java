package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class CategorySaleSummary implements Serializable {
    private BigDecimal quantity;
    private String sdkCategory;
    private BigDecimal totalAmount;

    public BigDecimal getQuantity() {
        return quantity;
    }

    public String getSdkCategory() {
        return sdkCategory;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }
}
